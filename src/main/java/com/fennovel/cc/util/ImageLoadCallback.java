package com.fennovel.cc.util;

import android.graphics.Bitmap;

/**
 * Called on the UI thread when AsyncImageLoader has fetched an image. The bitmap is null when the
 * download failed; the flag is the one the caller passed to loadImage.
 */
public interface ImageLoadCallback {
	public void onImageLoaded(int position, Boolean flag, Bitmap bitmap);
}
