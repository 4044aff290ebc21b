// Stand-in for the Facebook SDK's com.facebook.Session: Facebook sign-in is a service that is not rebuilt here, so
// opening the active session signs in a local account on this machine at once (no sign-in screen, no Facebook server).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.UUID;

public class Session {

	/** Told when the session opens or closes. */
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	/** The local account's token: one per run of the app, so a new sign-in finds what the last one did. */
	private static final String LOCAL_ACCESS_TOKEN = "local-" + UUID.randomUUID();

	private static Session sActiveSession;

	private SessionState mState = SessionState.CLOSED;

	public static Session getActiveSession() {
		return sActiveSession;
	}

	/**
	 * Opens the active session for the local account and tells the callback.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		// This always opens and ignores allowLoginUI, while the SDK needs its login screen without
		// a cached token.
		Session session = new Session();
		session.mState = SessionState.OPENED;
		sActiveSession = session;
		callback.call(session, session.mState, null);
		return session;
	}

	public boolean isOpened() {
		return mState == SessionState.OPENED;
	}

	public String getAccessToken() {
		return isOpened() ? LOCAL_ACCESS_TOKEN : null;
	}

	public void closeAndClearTokenInformation() {
		mState = SessionState.CLOSED;
	}

	/**
	 * Receives the sign-in screen's result. No sign-in screen exists here, so the result never
	 * belongs to this session.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
