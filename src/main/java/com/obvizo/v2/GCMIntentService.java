/*
 * Handles push callbacks from GCMBaseIntentService. A new registration id is stored as the device
 * token in the stats manager, and an error or unregistration sets that token to an empty string.
 * Each incoming message has its text, notification id, sound code, url and section id read from
 * the intent extras. These are turned into a notification that opens SplashscreenActivity,
 * carrying them as extras.
 */
package com.obvizo.v2;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.obvizo.v2.activities.SplashscreenActivity;
import com.obvizo.v2.data.stats.StatsManager;
import com.obvizo.v2.utils.GBLog;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages. 
 */
public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";
    
    /**
     * Same value as CommonConstants.URL.
     */
    public static final String URL = "url";

    /**
     * Read from resources when the class initializes, before the constructor hands it to the
     * superclass.
     */
    private static final String mSenderId = GBApplication.getAppContext().getString(R.string.gcm_sender_id);

    public GCMIntentService() {
        
        super(mSenderId);
    }

    /**
     * Posts under the fixed id 0, so each new message replaces any notification still shown.
     * itemID is only logged.
     */
    @SuppressLint("NewApi")
	private static void generateNotification(Context context, String message, String id_notif, String sound, String url, String sectId, String itemID) {
    	GBLog.i(TAG,"generating notification with this data: "+message+ " SOUND " + sound + " URL " + url + " SECTION_ID " + sectId + " ITEM_ID " + itemID);
        int icon = R.drawable.icon;
        String title = context.getString(R.string.app_name);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(context, SplashscreenActivity.class);
        // The url and section id are added only when present, while the notification id is always
        // added, even when null.
        if (url != null)
        	notificationIntent.putExtra(URL, url);
        if (sectId != null)
        	notificationIntent.putExtra(CommonConstants.SECTION_ID, sectId);
        
        notificationIntent.putExtra(CommonConstants.NOTIF_ID, id_notif);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras. Only the latest message's url and ids therefore reach the activity.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context); 
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(message);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(intent);
        // BigTextStyle lets long message text expand instead of being cut to one line.
        Notification notification = new NotificationCompat.BigTextStyle(mBuilder).bigText(message).build();
        
        // -1 means the code is not a known track, which selects the default notification sound.
        int id = getSoundId(sound);
        if (id == -1){
        	notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }else {
            // A raw resource is addressed by package name and numeric resource id, so this package
            // name must be the one the resources are packaged under.
            String uriSound = "android.resource://com.obvizo.v2/" + id;
            notification.sound = Uri.parse(uriSound);
        }
        
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        GBLog.i(TAG, notification.toString());
        
        // Only vibration and lights come from the defaults. The sound stays the one set above.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        
        mNotificationManager.notify(0, notification);
    }

    @Override
    protected void onError(Context context, String errorId) {

    	GBLog.important(TAG, "On Error = " + errorId);
        // Sets the token to empty, as onUnregistered does through StatsManager.getInstance().
        GBApplication.mStatsManager.setDeviceToken("");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

    	GBLog.d("GCM", "RECIEVED A MESSAGE");
    	
    	// Bundle.getString returns null for any key the sender left out.
    	Bundle bundle = intent.getExtras();        
        String msg = bundle.getString("body");
        String notif_id = bundle.getString("id_notif");
        String sound = bundle.getString("sound");
        String url = bundle.getString("url");
        String sectionID = bundle.getString("id_section");
        String itemID = bundle.getString("id_item");
        
        generateNotification(context, msg, notif_id, sound, url, sectionID, itemID);
        
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
   
        GBApplication.mStatsManager.setDeviceToken(registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {    
    	StatsManager.getInstance().setDeviceToken("");
    }
    
    /**
     * Only an exact "01" through "16" selects a bundled track. "1", "17" or null return -1.
     */
    private static int getSoundId(String sound) {
    	if (sound != null) {
        	if (sound.contentEquals("01")) {
        		return R.raw.track01;
        	}
        	else if (sound.contentEquals("02")) {
        		return R.raw.track02;
        	}
        	else if (sound.contentEquals("03")) {
        		return R.raw.track03;
        	}
        	else if (sound.contentEquals("04")) {
        		return R.raw.track04;
        	}
        	else if (sound.contentEquals("05")) {
        		return R.raw.track05;
        	}
        	else if (sound.contentEquals("06")) {
        		return R.raw.track06;
        	}
        	else if (sound.contentEquals("07")) {
        		return R.raw.track07;
        	}
        	else if (sound.contentEquals("08")) {
        		return R.raw.track08;
        	}
        	else if (sound.contentEquals("09")) {
        		return R.raw.track09;
        	}
        	else if (sound.contentEquals("10")) {
        		return R.raw.track10;
        	}
        	else if (sound.contentEquals("11")) {
        		return R.raw.track11;
        	}
        	else if (sound.contentEquals("12")) {
        		return R.raw.track12;
        	}
        	else if (sound.contentEquals("13")) {
        		return R.raw.track13;
        	}
        	else if (sound.contentEquals("14")) {
        		return R.raw.track14;
        	}
        	else if (sound.contentEquals("15")) {
        		return R.raw.track15;
        	}
        	else if (sound.contentEquals("16")) {
        		return R.raw.track16;
        	}
    	}
    	return -1;
    }

}
