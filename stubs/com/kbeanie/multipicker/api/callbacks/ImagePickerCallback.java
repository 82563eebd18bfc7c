/*
 * Small working replacement for the image picker library (not served): what ImagePicker hands the
 * chosen image, or the reason there is none, to.
 */
package com.kbeanie.multipicker.api.callbacks;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback {

    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
