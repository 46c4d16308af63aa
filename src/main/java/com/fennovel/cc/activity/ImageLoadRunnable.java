/*
 * Loads ImageViewActivity's image between message 1, which shows the progress bar, and message 3,
 * which hides it and displays the bitmap.
 */
package com.fennovel.cc.activity;

class ImageLoadRunnable implements Runnable {
	final ImageViewActivity activity;

	private final String imagePath;

	ImageLoadRunnable(ImageViewActivity activity, String imagePath) {
		super();
		this.activity = activity;
		this.imagePath = imagePath;
	}

	public void run() {
		activity.handler.sendEmptyMessage(1);
		activity.loadImage(imagePath, activity.fileName, activity.imageUrl);
		activity.handler.sendEmptyMessage(3);
	}
}
