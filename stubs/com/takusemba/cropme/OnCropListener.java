/*
 * Stand-in for CropMe 1.x's OnCropListener (com.takusemba.cropme, not served by any registry):
 * the answer to CropView.crop.
 */
package com.takusemba.cropme;

import android.graphics.Bitmap;

public interface OnCropListener {

    /** The part of the image inside the frame. */
    void onSuccess(Bitmap bitmap);

    /** There was no image to crop, or it could not be cut. */
    void onFailure();
}
