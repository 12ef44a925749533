/*
 * Loads an image model into an image view; the enum lists fit and crop modes for implementations.
 */
package de.elnonix.pocketliga.utils;

import androidx.appcompat.widget.AppCompatImageView;

public interface ImageLoader {

    public enum TransformationType {
        FIT_CENTER,
        CROP_TOP,
        CROP_CENTER,
        CROP_BOTTOM;
    }

    void load(Object model, AppCompatImageView imageView);
}
