/*
 * Starts one of three pickers for a single picture (the gallery, a chooser of openable documents
 * or the camera) and turns the result that comes back into a file passed to a PickCallbacks.
 * Before a picker starts, the caller's int type is written to private SharedPreferences, and for
 * the camera so is the path of the file the camera should fill, because the result may reach a
 * recreated activity instance. The caller must forward onActivityResult to handleActivityResult,
 * which maps the request code back to the source, reads the saved values and calls exactly one
 * callback. Gallery and document picks are copied into the cache directory, while a camera photo
 * is used where it was written. release clears the saved values only when the activity is
 * finishing.
 */
package com.fenvano.deeppicart.GlobalPicImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Picks a picture from the gallery, a file picker or the camera and hands it on as a file.
 */
public class ImagePicker {

    /**
     * The source reported back with each callback, chosen from the request code of the result.
     */
    public enum ImageSource {GALLERY, DOCUMENTS, CAMERA}

    /**
     * These codes let handleActivityResult tell which picker answered, and any other code is
     * ignored, so an activity can pass it every result.
     */
    private static final int REQUEST_GALLERY = 9101;
    private static final int REQUEST_DOCUMENTS = 9102;
    private static final int REQUEST_CAMERA = 9103;
    /**
     * The preference file outlives the activity instance, and all three pickers share KEY_TYPE, so
     * only the type of the latest open call is kept.
     */
    private static final String PREFS = "ImagePicker";
    private static final String KEY_CAMERA_PHOTO = "camera_photo";
    private static final String KEY_TYPE = "type";

    /**
     * Both canPickFromGallery and openGallery use this, so the check looks for exactly the intent
     * that is later started.
     */
    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * True when at least one installed activity resolves the gallery pick intent; otherwise a
     * caller can fall back to openFilePicker.
     */
    public static boolean canPickFromGallery(Context context) {
        return !context.getPackageManager().queryIntentActivities(galleryIntent(), 0).isEmpty();
    }

    public static void openGallery(Activity activity, int type) {
        // The type is stored before starting, since the result may arrive in a recreated activity
        // that no longer has the caller's local state.
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        activity.startActivityForResult(galleryIntent(), REQUEST_GALLERY);
    }

    public static void openFilePicker(Activity activity, int type) {
        prefs(activity).edit().putInt(KEY_TYPE, type).apply();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_DOCUMENTS);
    }

    //the camera writes the photo into a new file in external storage
    public static void openCamera(Activity activity, int type) throws IOException {
        // If mkdirs fails and the folder does not exist, createTempFile throws IOException and no
        // camera is started.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        // createTempFile makes an empty file under a name that does not exist yet, so an earlier
        // photo is never overwritten; the camera fills it later.
        File photo = File.createTempFile("DeepPic_", ".jpg", dir);
        // The path is saved together with the type so that handleActivityResult can find the photo
        // through lastCameraPhoto, even after a recreation.
        prefs(activity).edit().putInt(KEY_TYPE, type)
                .putString(KEY_CAMERA_PHOTO, photo.getAbsolutePath()).apply();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Returns the path saved by the latest openCamera, or null if none was saved or release
     * cleared it; the file itself may still be empty.
     */
    public static File lastCameraPhoto(Context context) {
        String path = prefs(context).getString(KEY_CAMERA_PHOTO, null);
        return path == null ? null : new File(path);
    }

    //an activity that is only recreated, as on a turn, keeps the pick that it waits for
    public static void release(Activity activity) {
        // A finishing activity drops both saved values, so a later result cannot reuse an old
        // photo path or type.
        if (activity.isFinishing()) prefs(activity).edit().clear().apply();
    }

    /**
     * Must receive every onActivityResult of the activity that opened a picker; results with
     * foreign request codes return without any callback.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data,
                                            Activity activity, PickCallbacks callbacks) {
        ImageSource source;
        if (requestCode == REQUEST_GALLERY) {
            source = ImageSource.GALLERY;
        } else if (requestCode == REQUEST_DOCUMENTS) {
            source = ImageSource.DOCUMENTS;
        } else if (requestCode == REQUEST_CAMERA) {
            source = ImageSource.CAMERA;
        } else {
            return;
        }
        // This is 0 when no type was saved, for example after release cleared the preferences.
        int type = prefs(activity).getInt(KEY_TYPE, 0);
        // Any code other than RESULT_OK counts as a cancel. The file created by openCamera is left
        // on disk here, so onCanceled can remove it through lastCameraPhoto.
        if (resultCode != Activity.RESULT_OK) {
            callbacks.onCanceled(source, type);
            return;
        }
        File file;
        // Every failure below, runtime exceptions included, is caught and goes to onError, so
        // onImagesPicked runs only once a file was obtained.
        try {
            if (source == ImageSource.CAMERA) {
                // a camera may return no data: the photo is in the file it was given
                file = lastCameraPhoto(activity);
                if (file == null) throw new IOException("No camera photo");
            } else {
                // A gallery or document result without data or without a Uri becomes an
                // IOException, so it reaches onError just like a failed copy.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) throw new IOException("No picture Uri");
                file = copyToFile(activity, uri);
            }
        } catch (Exception e) {
            callbacks.onError(e, source, type);
            return;
        }
        // Always a list of exactly one file, whatever the source.
        callbacks.onImagesPicked(Collections.singletonList(file), source, type);
    }

    //copy the picture of the Uri into a new file in the cache dir
    private static File copyToFile(Context context, Uri uri) throws IOException {
        // The resolver either throws or returns a null stream when it cannot open the Uri, and
        // both cases reach the caller as IOException.
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot read " + uri);
        // Each pick gets a fresh name, so picks never overwrite each other; the .jpg suffix is
        // used whatever the picture's real format.
        File file = File.createTempFile("picked_", ".jpg", context.getCacheDir());
        // Both streams are closed even when reading fails; a partly written file then stays in the
        // cache and the IOException reaches handleActivityResult.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }
}
