// Stand-in for the Facebook SDK's com.facebook.Session: Facebook sign-in is a service that is not rebuilt here,
// so no session is ever opened and getActiveSession() answers null (the app then shows its "not logged in" state).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {

	/** The session opened by a sign-in; stays null because this build has no Facebook sign-in. */
	private static Session sActiveSession;

	private boolean mOpened;

	public static Session getActiveSession() {
		return sActiveSession;
	}

	public boolean isOpened() {
		return mOpened;
	}

	/**
	 * Receives the sign-in screen's result. No sign-in screen exists here, so the result never
	 * belongs to this session.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
