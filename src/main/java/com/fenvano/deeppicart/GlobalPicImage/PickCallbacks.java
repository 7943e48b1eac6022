/*
 * Receives the one outcome of each result that ImagePicker.handleActivityResult recognises, with
 * its source and saved type.
 */
package com.fenvano.deeppicart.GlobalPicImage;

import java.io.File;
import java.util.List;

/**
 * Outcome of a pick started by ImagePicker. The type given to ImagePicker.open... comes back here.
 */
public interface PickCallbacks {
    /**
     * When ImagePicker calls this, imagesFiles always holds exactly one file.
     */
    void onImagesPicked(List<File> imagesFiles, ImagePicker.ImageSource source, int type);

    void onError(Exception e, ImagePicker.ImageSource source, int type);

    void onCanceled(ImagePicker.ImageSource source, int type);
}
