// A stand-in for the push library (com.google.android.gcm): no network; intents delivered to the service (by
// GCMRegistrar or by a test) are handed to the app's callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's push service: reads the push library's intents on the worker thread and calls
 * the matching callback.
 */
public abstract class GCMBaseIntentService extends IntentService {

	/** Action of a push message; its extras are the message's data. */
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	/** Action of a registration change: extra "registration_id", "unregistered" or "error". */
	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	protected GCMBaseIntentService(String senderId) {
		super("GCMIntentService-" + senderId);
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		if (ACTION_RECEIVE.equals(intent.getAction())) {
			// Every RECEIVE goes to onMessage, while the library sends deleted-messages notices to
			// onDeletedMessages.
			onMessage(context, intent);
		} else if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String error = intent.getStringExtra(EXTRA_ERROR);
			String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
			if (error != null) {
				onError(context, error);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else {
				onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
			}
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);
}
