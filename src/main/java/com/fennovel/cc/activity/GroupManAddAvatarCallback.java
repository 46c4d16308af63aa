/*
 * Delivers a finished avatar load for the add-member search list into the icon whose tag equals
 * the load's position.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class GroupManAddAvatarCallback implements ImageLoadCallback {
	final GroupManAddAdapter adapter;

	GroupManAddAvatarCallback(GroupManAddAdapter groupManAddAdapter) {
		this.adapter = groupManAddAdapter;
	}

	@Override
	public void onImageLoaded(int position, Boolean isOnline, Bitmap bitmap) {
		ImageView image = (ImageView) adapter.owner.searchList
				.findViewWithTag(position);
		// Once the row has scrolled away or been rebound, no view carries that tag, and the bitmap
		// is dropped.
		if (bitmap != null && image != null) {
			image.setImageBitmap(bitmap);
		}
	}
}
