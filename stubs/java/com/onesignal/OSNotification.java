/*
 * Stand-in for the OneSignal push service SDK (see OneSignal): a notification.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
