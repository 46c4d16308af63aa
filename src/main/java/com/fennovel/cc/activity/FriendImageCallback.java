/*
 * Puts an avatar that finished loading late into the search-list row whose icon tag equals seq,
 * the row position; the online status is not used.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendImageCallback implements ImageLoadCallback {
	final PersonSearchListAdapter adapter;

	FriendImageCallback(PersonSearchListAdapter adapter) {
		this.adapter = adapter;
	}

	//回调函数
	public void onImageLoaded(int seq, Boolean status, Bitmap bitmap) {

		//用于显示在ImageView
		ImageView imageViewByTag = (ImageView) adapter.activity.searchList.findViewWithTag(seq);

		// A row rebound to another position no longer matches, so the bitmap is dropped.
		if (bitmap != null && imageViewByTag != null) {
			imageViewByTag.setImageBitmap(bitmap);
		}
	}
}
