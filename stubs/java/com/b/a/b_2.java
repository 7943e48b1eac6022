/*
 * Stand-in for an outside library whose names hide what it is: the members the home screen
 * calls, doing nothing.
 */
package com.b.a;

import android.app.Activity;

public class b_2 {

    public static class b_3 {
        public b_3(int first, int second) {
        }
    }

    public static void a(b_3 value) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }
}
