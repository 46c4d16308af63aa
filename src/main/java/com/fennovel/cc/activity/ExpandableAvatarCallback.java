/*
 * Receives a finished avatar load for the expandable friend list and puts the bitmap into the
 * image view tagged with that flat position.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class ExpandableAvatarCallback implements ImageLoadCallback {
	final GroupSelectExpandableAdapter adapter;

	ExpandableAvatarCallback(GroupSelectExpandableAdapter groupSelectExpandableAdapter) {
		this.adapter = groupSelectExpandableAdapter;
	}

	@Override
	public void onImageLoaded(int position, Boolean isOnline, Bitmap bitmap) {
		ImageView image = (ImageView) adapter.activity.groupList
				.findViewWithTag(position);
		// The row may have scrolled away or been rebound with another tag, and then
		// findViewWithTag returns null, so the result is dropped.
		if (bitmap != null && image != null) {
			image.setImageBitmap(bitmap);
		}
	}
}
