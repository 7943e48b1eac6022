/*
 * Stand-in for the setup of the outside ad services, which are not rebuilt: the calls the screens
 * make, doing nothing.
 */
package com.fenvano.deeppicart.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class ServiceSetup {
    public static void init(Activity activity) {
    }

    public static void attachTo(Context context, View view) {
    }

    public static void prepare(Context context) {
    }
}
