/*
 * Image-load callback that puts a loaded picture into the info screen's profile image view,
 * ignoring the position and from-memory flag.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;

import com.fennovel.cc.util.ImageLoadCallback;

class InfoImageCallback implements ImageLoadCallback {

    final InfoActivity activity;

    InfoImageCallback(InfoActivity _activity) {
        this.activity = _activity;
    }

    public void onImageLoaded(int position, Boolean IsImageFromMem, Bitmap pic) {
        // Skips a null bitmap, and skips an image view that has not been set yet.
        if (pic != null && this.activity.myImage != null) {
            this.activity.myImage.setImageBitmap(pic);
        }
    }
}
