/*
 * Drives the home screen through picking and cropping under Robolectric. Without a gallery app,
 * the gallery button falls back to a file picker, and the camera's photo survives a recreation. A
 * missing storage permission is asked for, with or without a rationale dialog. A gallery picture
 * is copied, cropped square into the cache and opened in the edit screen, while failed reads or
 * crops start nothing. Results are fed back with receiveResult, which calls onActivityResult with
 * the request code of the matching started intent.
 */
package com.fenvano.deeppicart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenvano.deeppicart.util.Globals;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

    /**
     * The only permission these tests grant or ask about.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Same key as UCrop.EXTRA_INPUT_URI, which is not visible outside its package.
     */
    private static final String INPUT = "com.yalantis.ucrop.InputUri";

    /**
     * The permission is granted after setup, so it only matters to later taps.
     */
    private static MainActivity home(boolean granted) {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        if (granted) shadowOf(home.getApplication()).grantPermissions(STORAGE);
        return home;
    }

    /**
     * Registers an activity for the exact intent that ImagePicker's gallery check resolves, so
     * canPickFromGallery becomes true.
     */
    private static void addGalleryApp(Activity activity) {
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    //picks the Uri from the gallery and returns what MainActivity starts next
    private static Intent pickFromGallery(MainActivity home, Uri uri) {
        // receiveResult answers the started pick intent with RESULT_OK and the Uri as data; the
        // next started intent is then the crop, or null when nothing followed.
        home.findViewById(R.id.ivgallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Registers the bytes under a fixed content Uri in Robolectric's resolver, so the home
     * screen's copy reads exactly these bytes.
     */
    private static Intent pickFromGallery(MainActivity home, byte[] picture) {
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(home.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        return pickFromGallery(home, uri);
    }

    //runs the crop screen and hands its result back to the home screen
    private static int crop(MainActivity home, Intent crop) {
        // UCropActivity does all its work during setup and must have finished by then; its result
        // code and intent go back to home under the crop request.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertTrue(cropScreen.isFinishing());
        shadowOf(home).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        return shadowOf(cropScreen).getResultCode();
    }

    @Test
    public void galleryOpensThePickerOrTheFilePickerWithoutAGalleryApp() {
        MainActivity home = home(true);
        home.findViewById(R.id.ivgallery).performClick();
        // With no gallery app registered, the tap falls back to a document picker for images.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, intent.getAction());
        assertEquals("image/*", intent.getType());

        addGalleryApp(home);
        home.findViewById(R.id.ivgallery).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraPhotoGoesOnToTheCropEvenAfterATurnAndACanceledOneIsDeleted() {
        // The controller is kept so that the activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        home.findViewById(R.id.ivcamera).performClick();
        Intent canceled = shadowOf(home).getNextStartedActivity();
        // The output path of the first camera attempt, which is then canceled.
        File unused = new File(((Uri) canceled.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shadowOf(home).receiveResult(canceled, Activity.RESULT_CANCELED, null);
        // Cancelling removes the empty photo file and starts no crop.
        assertFalse(unused.exists());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.ivcamera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        Intent intent = camera.intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, intent.getAction());
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file already exists before the camera writes into it, since openCamera creates it.
        assertTrue(new File(output.getPath()).exists());

        // the phone turns while the camera is open; the camera returns no data
        home = controller.recreate().get();
        home.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        // The crop input is the very file the camera was told to write.
        assertEquals(output, shadowOf(home).getNextStartedActivity().getParcelableExtra(INPUT));
    }

    @Test
    public void withoutPermissionATapAsksForItAndTheGrantResumesThePick() {
        MainActivity home = home(false);
        home.findViewById(R.id.ivcamera).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // 102 is the request code the home screen uses for the storage permission.
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // an interrupted request returns no results and opens nothing
        home.onRequestPermissionsResult(102, new String[0], new int[0]);
        assertNull(shadowOf(home).getNextStartedActivity());

        shadowOf(home.getApplication()).grantPermissions(STORAGE);
        // Granting resumes the pick that asked for the permission, here the camera, without a
        // second tap.
        home.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aDueRationaleAsksFirstOkRequestsCancelDoesNotAndStopDismissesIt() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // While a rationale is due, a tap shows the rationale dialog before any request is made.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // Negative comes first, then positive, so the null check at the top of the second round
        // shows that Cancel made no request.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            home.findViewById(R.id.ivgallery).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(home.getString(R.string.permission_write_storage_rationale),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNull(shadowOf(home).getLastRequestedPermission());
            dialog.getButton(button).performClick();
            // Idling the main looper lets the button's handling finish before the next round
            // starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the positive button led to a request.
        assertEquals(102, shadowOf(home).getLastRequestedPermission().requestCode);

        home.findViewById(R.id.ivcamera).performClick();
        // The camera tap shows a new rationale dialog, and stopping the activity must dismiss it.
        controller.pause().stop();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aGalleryPictureIsCroppedSquareIntoTheCacheAndOpensTheEditScreen() throws Exception {
        MainActivity home = home(true);
        addGalleryApp(home);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 2000 x 1500 black JPEG, kept in memory.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Intent crop = pickFromGallery(home, jpeg.toByteArray());
        assertEquals(UCrop.REQUEST_CROP, shadowOf(home).getNextStartedActivityForResult().requestCode);
        Uri source = crop.getParcelableExtra(INPUT);
        // The crop input holds the picked bytes unchanged, so the pick was copied byte for byte.
        assertArrayEquals(jpeg.toByteArray(), Files.readAllBytes(new File(source.getPath()).toPath()));
        File output = new File(home.getCacheDir(), Globals.croppedImageName);
        // The crop writes to the fixed cache file named Globals.croppedImageName.
        assertEquals(Uri.fromFile(output), crop.getParcelableExtra("com.yalantis.ucrop.OutputUri"));

        assertEquals(Activity.RESULT_OK, crop(home, crop));
        BufferedImage cropped = ImageIO.read(output);
        // A 1:1 crop of a picture 1500 px tall could be 1500 square, so 1440 shows the result size
        // was capped as well.
        assertEquals(1440, cropped.getWidth());
        assertEquals(1440, cropped.getHeight());
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen opens the cropped file itself.
        assertEquals(Uri.fromFile(output), edit.getData());
    }

    @Test
    public void anUnreadablePictureOpensNothingAndAFailedCropIsShown() {
        MainActivity home = home(true);
        // Nothing was registered for this Uri, so the copy fails and no crop starts.
        assertNull(pickFromGallery(home, Uri.parse("content://media/external/images/media/8")));

        // Three bytes are not a picture, but the copy does not check the format, so the crop still
        // starts.
        Intent crop = pickFromGallery(home, new byte[]{1, 2, 3});
        // the picked file is gone before the crop reads it
        new File(((Uri) crop.getParcelableExtra(INPUT)).getPath()).delete();
        // With its input file gone, the crop reports RESULT_ERROR.
        assertEquals(UCrop.RESULT_ERROR, crop(home, crop));
        assertNull(shadowOf(home).getNextStartedActivity());
        // The failure shows the crop_error toast, and no edit screen opens.
        assertEquals(home.getString(R.string.crop_error), ShadowToast.getTextOfLatestToast());
    }
}
