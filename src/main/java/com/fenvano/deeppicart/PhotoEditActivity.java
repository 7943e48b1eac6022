/*
 * Decodes the picture at its intent's Uri into the photo field once, in onCreate, and shows it.
 * Each save tap compresses that bitmap into a new JPEG and starts PhotoSaveActivity with the new
 * file's Uri.
 */
package com.fenvano.deeppicart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Edit screen. It shows the cropped picture of its intent's Uri and saves it as a JPEG file that
 * other apps can read, then opens PhotoSaveActivity with that file.
 */
public class PhotoEditActivity extends AppCompatActivity {

    /**
     * Null when the Uri cannot be opened or decoded. A save tap then fails inside savePhoto, and
     * the click only logs the exception, so no save screen opens.
     */
    private Bitmap photo;

    //save the picture under a new name in the app's public pictures folder
    private File savePhoto() throws Exception {
        // The file lands in a folder named after app_name inside the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name));
        dir.mkdirs();
        // Every call makes a new unique name, so two taps write two separate files.
        File file = File.createTempFile("DeepPic_", ".jpg", dir);
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 out of 100.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoedit);

        // Failures here are only logged, and the screen still opens with an empty image view.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageView ivphoto = findViewById(R.id.ivphoto);
        ivphoto.setImageBitmap(photo);

        findViewById(R.id.btsave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(PhotoEditActivity.this, PhotoSaveActivity.class);
                    // savePhoto runs before the intent is started, so a failed write starts
                    // nothing.
                    intent.setData(Uri.fromFile(savePhoto()));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
