/*
 * Small working replacement for the image picker library (not served): the request code with
 * which ImagePicker asks for a photo.
 */
package com.kbeanie.multipicker.api;

public class Picker {

    public static final int PICK_IMAGE_DEVICE = 2;
}
