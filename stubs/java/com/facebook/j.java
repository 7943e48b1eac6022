/*
 * Stand-in for the Facebook SDK, a sign-in and ads service that is not rebuilt: it only keeps
 * the app id it is handed.
 */
package com.facebook;

public class j {
    private static String applicationId;

    public static void a(String id) {
        applicationId = id;
    }
}
