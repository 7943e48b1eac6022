/*
 * Checks the edit and save screens. Each save tap writes a new 300 x 300 JPEG under the public
 * Pictures folder and starts PhotoSaveActivity with it. The save screen offers the saved picture
 * to preferred sharing apps in a fixed slot order through a chooser, and it closes from the
 * toolbar. The helpers build a cropped picture, the edit screen for it, and a save screen reached
 * through a real save tap.
 */
package com.fenvano.deeppicart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditAndSaveTest {

    //the edit screen of a cropped 300 x 300 picture
    private static Activity editScreen() throws Exception {
        // ImageIO writes a black 300 x 300 JPEG into the cache, and this is the picture the edit
        // screen opens.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        return Robolectric.buildActivity(PhotoEditActivity.class, new Intent().setData(Uri.fromFile(cropped))).setup().get();
    }

    //the save screen of a picture saved on the edit screen, with these apps taking an image
    private static PhotoSaveActivity saveScreen(String... sharePackages) throws Exception {
        // Each package is registered for the exact send-image intent before the save screen is set
        // up, because the slots are filled during setup.
        for (String pkg : sharePackages) {
            ResolveInfo target = new ResolveInfo();
            target.activityInfo = new ActivityInfo();
            target.activityInfo.packageName = pkg;
            target.activityInfo.name = pkg + ".Share";
            target.activityInfo.applicationInfo = new ApplicationInfo();
            target.activityInfo.applicationInfo.packageName = pkg;
            // The label is the package name, so a slot's text shows which package it holds.
            target.nonLocalizedLabel = pkg;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), target);
        }
        Activity edit = editScreen();
        edit.findViewById(R.id.btsave).performClick();
        // The save screen is built from the intent the edit screen actually started, so it
        // receives the saved file's Uri.
        return Robolectric.buildActivity(PhotoSaveActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
    }

    /**
     * Text of the TextView with this id; an empty slot gives an empty string.
     */
    private static String slot(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void saveWritesAJpegUnderANewNameEachTimeAndOpensTheSaveScreen() throws Exception {
        Activity edit = editScreen();
        // Both taps happen before reading, and started intents queue in order, so the first read
        // belongs to the first save.
        edit.findViewById(R.id.btsave).performClick();
        edit.findViewById(R.id.btsave).performClick();
        Intent saved = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoSaveActivity.class.getName(), saved.getComponent().getClassName());
        File first = new File(saved.getData().getPath());
        File second = new File(shadowOf(edit).getNextStartedActivity().getData().getPath());
        // Two different files show that each tap uses a new name instead of overwriting one file.
        assertNotEquals(first, second);
        assertEquals(300, ImageIO.read(first).getWidth());
        // Checking the grandparent allows the app-name folder in between.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                first.getParentFile().getParentFile());
    }

    @Test
    public void saveScreenShowsThePictureSharesWithPreferredAppsFirstAndGoesBack() throws Exception {
        // The packages are registered in an order unlike the expected slot order, plus one package
        // that belongs in no slot, so the assertions show the slots follow a fixed preference, not
        // registration order.
        PhotoSaveActivity save = saveScreen("com.example.notes", "com.whatsapp", "com.instagram.android", "com.facebook.katana");
        assertEquals("com.facebook.katana", slot(save, R.id.tvshare1));
        assertEquals("com.instagram.android", slot(save, R.id.tvshare2));
        assertEquals("com.whatsapp", slot(save, R.id.tvshare3));
        assertEquals(save.getString(R.string.savephoto), slot(save, R.id.toolbar_title));
        assertTrue(((Toolbar) save.findViewById(R.id.toolbar)).getNavigationIcon() != null);
        // The preview is one third of the screen width in pixels, so 1080 gives 360 (integer
        // division).
        int side = save.getResources().getDisplayMetrics().widthPixels / 3;
        assertEquals(side, save.findViewById(R.id.ivsharephoto).getLayoutParams().width);

        save.findViewById(R.id.ivshare1).performClick();
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent aimed at the first slot's package, with the saved file's
        // Uri as the stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", share.getComponent().getPackageName());
        assertEquals(save.getIntent().getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));

        save.findViewById(R.id.ivsharemore).performClick();
        chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser of the more button carries FLAG_ACTIVITY_NEW_TASK; the bit test allows other
        // flags too.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The toolbar's up item finishes the screen.
        save.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(save.isFinishing());
    }

    @Test
    public void oneAppFillsOnlyTheFirstSlot() throws Exception {
        // With one matching package only the first slot is filled; the second keeps empty text and
        // has no click listener.
        PhotoSaveActivity save = saveScreen("com.whatsapp");
        assertEquals("com.whatsapp", slot(save, R.id.tvshare1));
        assertEquals("", slot(save, R.id.tvshare2));
        assertFalse(save.findViewById(R.id.ivshare2).hasOnClickListeners());
    }
}
