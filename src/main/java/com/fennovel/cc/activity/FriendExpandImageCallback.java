/*
 * Takes an avatar bitmap finished for the grouped friend list and puts it into the icon in
 * friendList that carries the matching group and child tag.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendExpandImageCallback implements ImageLoadCallback {
	final FriendExpandAdapter adapter;

	FriendExpandImageCallback(FriendExpandAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onImageLoaded(final int position, Boolean online,
			final Bitmap logoBitmap) {

		final ImageView vv = ((ImageView) adapter.activity.friendList
				.findViewWithTag(position));
		// A failed load or a row that has scrolled away leaves the placeholder in place.
		if (logoBitmap != null && vv != null) {
			vv.setImageBitmap(logoBitmap);
		}

	}
}
