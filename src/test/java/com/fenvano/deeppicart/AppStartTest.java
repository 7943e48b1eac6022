/*
 * Runs the app under Robolectric and checks what app start sets up. The application class
 * registers a notification-opened handler with OneSignal, and the activity the manifest launches
 * shows the app name in the asset font along with the gallery, camera and more buttons. The more
 * button opens the store's developer page for ServiceIds.developerId.
 */
package com.fenvano.deeppicart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fenvano.deeppicart.services.ServiceIds;
import com.fenvano.deeppicart.util.Globals;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Builds an opened notification with the given extra data and action type and pushes it
     * through OneSignal.notificationOpened to whatever handler the app registered. It returns the
     * messages logged under the handler's tag.
     */
    private static List<String> openNotification(JSONObject data, OSNotificationAction.ActionType type) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = data;
        result.action = new OSNotificationAction();
        result.action.type = type;
        result.action.actionID = "edit";
        // Clearing first keeps lines from earlier calls out of the result.
        ShadowLog.clear();
        OneSignal.notificationOpened(result);
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignalExample")) lines.add(item.msg);
        return lines;
    }

    @Test
    public void appStartRegistersTheNotificationHandler() throws Exception {
        // Robolectric created DeepPicApp before the test ran, so its handler registration has
        // already happened.
        assertTrue(RuntimeEnvironment.getApplication() instanceof DeepPicApp);
        List<String> lines = openNotification(new JSONObject().put("DeepPic", "art"), OSNotificationAction.ActionType.ActionTaken);
        // A DeepPic key with a taken action logs the value first, then the button id.
        assertEquals(List.of("DeepPic set with value: art", "Button pressed with id: edit"), lines);
        // Data without that key, on a plain open, logs nothing at all.
        assertEquals(List.of(), openNotification(new JSONObject().put("other", "x"), OSNotificationAction.ActionType.Opened));
    }

    //the app as the manifest starts it: the launcher activity shows the home screen
    @Test
    public void homeScreenShowsNameInItsFontAndButtons() throws Exception {
        // The launch intent comes from the manifest, so this follows whatever activity is declared
        // as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        TextView appname = home.findViewById(R.id.appname);
        assertEquals("DeepPic Art", appname.getText().toString());
        // Robolectric's shadow typeface keeps the asset path as its family name, so this shows the
        // font was loaded from Globals.fontPath.
        assertEquals(Globals.fontPath, shadowOf(appname.getTypeface()).getFontDescription().getFamilyName());
        for (int id : new int[]{R.id.ivgallery, R.id.ivcamera, R.id.ivmore}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        // Printed only; nothing is asserted by this line.
        System.out.println("Home screen up: " + home.getClass().getSimpleName() + " shows " + appname.getText());
    }

    @Test
    public void moreButtonOpensTheDeveloperPage() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.ivmore).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The link is built from ServiceIds.developerId, so the assertion follows any change of
        // that id.
        assertEquals(Uri.parse("http://play.google.com/store/apps/dev?id=" + ServiceIds.developerId), intent.getData());
    }
}
