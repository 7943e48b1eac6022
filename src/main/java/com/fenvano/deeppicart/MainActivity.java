/*
 * Home screen that turns a gallery or camera pick into a square crop and hands it on to
 * PhotoEditActivity. A button click records the source in Globals.pickMode, then either opens the
 * picker or first asks for write-storage permission with request code 102.
 * onRequestPermissionsResult reads pickMode back to open the same source once permission is
 * granted. Picker results arrive in onActivityResult and go through ImagePicker, and the first
 * picked file is cropped with UCrop into the cache directory. The crop result comes back to
 * onActivityResult and, on success, starts the editor with the cropped file's Uri.
 */
package com.fenvano.deeppicart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.fenvano.deeppicart.GlobalPicImage.ImagePicker;
import com.fenvano.deeppicart.GlobalPicImage.PickCallbacks;
import com.fenvano.deeppicart.services.ServiceIds;
import com.fenvano.deeppicart.services.ServiceSetup;
import com.fenvano.deeppicart.util.Globals;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class MainActivity extends PermissionActivity {

    //apply settings for crop image
    private UCrop applyCropSize(UCrop crop) {
        // A 1:1 ratio keeps the output square. A 3000×2000 source cropped to 2000×2000 is scaled
        // down so that neither side exceeds 1440.
        return crop.withAspectRatio(1f, 1f)
                .withMaxResultSize(1440, 1440);
    }

    //start cropping the first picked image
    private void startCrop(List<File> list) {
        // Only the first file is used even if several were picked. The output goes to a fixed name
        // in the cache directory, so each crop overwrites the previous one.
        UCrop crop = UCrop.of(Uri.fromFile(list.get(0)), Uri.fromFile(new File(getCacheDir(), Globals.croppedImageName)));
        crop = applyCropSize(crop);
        crop = applyCropOptions(crop);
        crop.start(this);
    }

    //apply default settings for crop image activity
    private UCrop applyCropOptions(UCrop crop) {
        UCrop.Options options = new UCrop.Options();
        options.a(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        return crop.withOptions(options);
    }

    //after crop image successful or on complete go to photo edit activity
    private void handleCropResult(Intent result) {
        // UCrop.getOutput reads the output Uri from the result intent, and when it is null no
        // editor is opened.
        final Uri resultUri = UCrop.getOutput(result);
        if (null != resultUri) {
            Intent intent = new Intent(this, PhotoEditActivity.class);
            // The editor receives the cropped image through the intent's data Uri, not through an
            // extra.
            intent.setData(resultUri);
            startActivity(intent);
        }
    }


    //a crop error is shown to the user
    private void handleCropError(Intent result) {
        // The toast tells the user only that cropping failed and gives no detail from the error
        // intent.
        Toast.makeText(this, R.string.crop_error, Toast.LENGTH_SHORT).show();
    }

    //we check condition for occurred the activity and go accordingly
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop results are handled only on RESULT_OK. Picker results go to the picker with any
        // result code, so a canceled pick reaches onCanceled.
        if (resultCode == Activity.RESULT_OK || requestCode != UCrop.REQUEST_CROP) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else {
                // Canceled, failed and successful picks each reach this activity through one of
                // the three callbacks below.
                ImagePicker.handleActivityResult(requestCode, resultCode, data, this, new PickCallbacks() {
                    @Override
                    public void onCanceled(ImagePicker.ImageSource source, int type) {
                        // On a canceled camera capture, the file ImagePicker reports as the last
                        // camera photo is deleted so an unused capture file does not remain.
                        // Gallery cancels have no such file.
                        if (source == ImagePicker.ImageSource.CAMERA) {
                            File photoFile = ImagePicker.lastCameraPhoto(MainActivity.this);
                            if (photoFile != null) photoFile.delete();
                        }
                    }

                    @Override
                    public void onError(Exception e, ImagePicker.ImageSource source, int type) {
                        // Pick errors are only printed, and the screen stays as it was.
                        e.printStackTrace();
                    }

                    @Override
                    public void onImagesPicked(List<File> imagesFiles, ImagePicker.ImageSource source, int type) {
                        // Hands the picked files to cropping, whose own result comes back to
                        // onActivityResult under UCrop.REQUEST_CROP.
                        startCrop(imagesFiles);
                    }
                });
            }
        }
        // Checked apart from the RESULT_OK branch, so crop errors are shown.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    //oncreate main activity we declare variable and do all operations here
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //pass the id to the Facebook SDK
        FacebookSdk.setApplicationId(ServiceIds.facebookId);

        View view = getWindow().getDecorView().getRootView();
        // ServiceSetup.init gets the activity and attachTo then gets the application context and
        // the window's root view.
        ServiceSetup.init(this);
        ServiceSetup.attachTo(getApplicationContext(), view);

        com.b.a.b_2.a(new com.b.a.b_2.b_3(5, 5));
        com.b.a.b_2.b(this);
        com.b.a.b_2.c(this);

        //typeface for app name
        TextView appnamett = findViewById(R.id.appname);
        appnamett.setTypeface(Typeface.createFromAsset(getAssets(), Globals.fontPath));


        ImageView buttongallery = findViewById(R.id.ivgallery);
        buttongallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // pickMode 1 marks the gallery path. It is set before the permission check so
                    // that onRequestPermissionsResult knows which source to open after a grant.
                    Globals.pickMode = 1;
                    int writeStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // The rationale string is shown only when requestPermission decides a
                        // rationale is needed, and the grant result comes back under code 102.
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    } else {
                        // When no gallery app can take the request, the generic file picker opens
                        // instead. Request type 0 is passed in both cases.
                        if (ImagePicker.canPickFromGallery(MainActivity.this)) {
                            ImagePicker.openGallery(MainActivity.this, 0);
                        } else {
                            ImagePicker.openFilePicker(MainActivity.this, 0);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });

        ImageView buttoncamera = findViewById(R.id.ivcamera);
        buttoncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // pickMode 2 marks the camera path for the same permission callback.
                    Globals.pickMode = 2;
                    int writeStoragePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_write_storage_rationale), 102);
                    } else {
                        ImagePicker.openCamera(MainActivity.this, 0);
                    }
                } catch (Exception e) {
                }
            }
        });

        ImageView buttonmore = findViewById(R.id.ivmore);
        buttonmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the developer's store listing for ServiceIds.developerId through whatever
                // app handles ACTION_VIEW for that address.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/dev?id=" + ServiceIds.developerId)));
            }
        });


    }


    @Override
    protected void onDestroy() {
        ImagePicker.release(this);
        super.onDestroy();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            // 102 is the request code both pick buttons pass to requestPermission. Every other
            // code goes to the superclass.
            case 102:

                try {

                    // An interrupted request returns an empty grantResults array and opens nothing.
                    // The catch below runs the same pick action again when opening it threw.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // pickMode, set by whichever button triggered the request, decides which
                        // source opens now. Any value other than 1 or 2 opens nothing.
                        if (Globals.pickMode == 1) {
                            if (ImagePicker.canPickFromGallery(MainActivity.this)) {
                                ImagePicker.openGallery(MainActivity.this, 0);
                            } else {
                                ImagePicker.openFilePicker(MainActivity.this, 0);
                            }
                        } else if (Globals.pickMode == 2) {
                            ImagePicker.openCamera(MainActivity.this, 0);
                        }
                    }
                } catch (Exception e) {
                    try {
                        if (Globals.pickMode == 1) {
                            if (ImagePicker.canPickFromGallery(MainActivity.this)) {
                                ImagePicker.openGallery(MainActivity.this, 0);
                            } else {
                                ImagePicker.openFilePicker(MainActivity.this, 0);
                            }
                        } else if (Globals.pickMode == 2) {
                            ImagePicker.openCamera(MainActivity.this, 0);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
