/*
 * Small working replacement for the image picker library (not served): an image the user chose,
 * copied into a file of the app's storage.
 */
package com.kbeanie.multipicker.api.entity;

public class ChosenImage {

    private final String originalPath;

    public ChosenImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
