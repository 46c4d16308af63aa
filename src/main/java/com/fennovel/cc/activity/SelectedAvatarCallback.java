/*
 * Puts a finished avatar into the search-list icon tagged with the load's position, and drops it
 * when no such view exists or the bitmap is null.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class SelectedAvatarCallback implements ImageLoadCallback {
	final SelectedAdapter adapter;
	SelectedAvatarCallback(SelectedAdapter selectedAdapter) {
		this.adapter = selectedAdapter;
	}
	@Override
	public void onImageLoaded(int position, Boolean isOnline, Bitmap bitmap) {
		ImageView image = (ImageView) adapter.selectActivity.searchList.findViewWithTag(position);
		if (bitmap != null && image != null) {
			image.setImageBitmap(bitmap);
		}
	}
}
