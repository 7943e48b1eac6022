/*
 * Stand-in for the OneSignal push service SDK, which is not served here: it keeps the
 * notification-opened handler that the app registers, and hands it each opened notification.
 * No push service is reached.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    //hands an opened notification to the registered handler
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (openedHandler != null) openedHandler.notificationOpened(result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        //a setting of the service; the stand-in has none to apply
        public Builder a(boolean value) {
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }
}
