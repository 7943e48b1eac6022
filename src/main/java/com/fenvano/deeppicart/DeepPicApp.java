/*
 * Application subclass that prepares the process before any activity runs. attachBaseContext
 * installs MultiDex, then onCreate starts OneSignal with a handler that only logs what a user's
 * opened notification carried.
 */
package com.fenvano.deeppicart;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class DeepPicApp extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, because code that runs later may live
        // in a secondary dex file.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //start onesignal for notification
        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationActionListener())
                .a(true).init();
    }

    //logs the data and button id of opened notifications
    private class NotificationActionListener implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OSNotificationAction.ActionType actionType = result.action.type;
            JSONObject data = result.notification.payload.additionalData;

            if (data != null) {
                // optString with a null fallback returns null when the key is absent, so the log
                // below only fires when the payload has a "DeepPic" entry.
                String deepPic = data.optString("DeepPic", null);
                if (deepPic != null)
                    Log.i("OneSignalExample", "DeepPic set with value: " + deepPic);
            }

            // ActionTaken means a notification button was tapped rather than the notification
            // body, so only then is a button id logged.
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
            }
        }

    }
}
