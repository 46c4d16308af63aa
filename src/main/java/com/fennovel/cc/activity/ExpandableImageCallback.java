/*
 * Puts an avatar that finished loading late into the friend-list row whose icon tag equals seq;
 * the online status is not used.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class ExpandableImageCallback implements ImageLoadCallback {
	final ExpandableFriendAdapter adapter;

	ExpandableImageCallback(ExpandableFriendAdapter adapter) {
		this.adapter = adapter;
	}

	//回调函数
	public void onImageLoaded(int seq, Boolean status, Bitmap bitmap) {

		//用于显示在ImageView
		ImageView imageViewByTag = (ImageView) adapter.activity.groupList.findViewWithTag(seq);

		// If the row has been rebound with another tag, no view matches and the bitmap is dropped.
		if (bitmap != null && imageViewByTag != null) {
			imageViewByTag.setImageBitmap(bitmap);
		}
	}
}
