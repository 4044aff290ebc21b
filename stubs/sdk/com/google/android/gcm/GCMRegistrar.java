// A stand-in for the push library's registrar (com.google.android.gcm.GCMRegistrar): local, no network. The
// registration id is made on the device and kept in the app's preferences; the app's GCMIntentService is told.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Registers the device for push messages: stores a registration id and sends the REGISTRATION
 * intent to the app's service (<package>.GCMIntentService).
 */
public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Registers (once: an existing id is kept) and tells the service onRegistered.
	 */
	public static void register(Context context, String... senderIds) {
		String id = getRegistrationId(context);
		// A stored id is reused and made on the device, while the real registrar asks the GCM
		// server on each call.
		if (id.length() == 0) {
			id = (senderIds.length > 0 ? senderIds[0] : "") + ":" + UUID.randomUUID();
			prefs(context).edit().putString(PROPERTY_REG_ID, id).commit();
		}
		deliver(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, id);
	}

	/**
	 * Forgets the registration id and tells the service onUnregistered.
	 */
	public static void unregister(Context context) {
		String id = getRegistrationId(context);
		prefs(context).edit().remove(PROPERTY_REG_ID).commit();
		deliver(context, GCMBaseIntentService.EXTRA_UNREGISTERED, id);
	}

	/**
	 * @return the stored registration id, "" when not registered
	 */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void deliver(Context context, String key, String value) {
		Intent i = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		i.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		i.putExtra(key, value);
		context.startService(i);
	}
}
