/*
 * Stand-in for the OneSignal push service SDK (see OneSignal): the data a notification carries.
 */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
