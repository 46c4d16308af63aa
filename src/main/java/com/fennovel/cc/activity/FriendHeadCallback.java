/*
 * Takes an avatar from the async loader and sets it on the group list's ImageView whose tag equals
 * the given value; it skips the update when either the bitmap or the view is null.
 */
package com.fennovel.cc.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.fennovel.cc.util.ImageLoadCallback;

class FriendHeadCallback implements ImageLoadCallback {
	final FriendSelectAdapter adapter;

	FriendHeadCallback(FriendSelectAdapter friendSelectAdapter) {
		this.adapter = friendSelectAdapter;
	}

	@Override
	public void onImageLoaded(int groupPosition,
			Boolean online, Bitmap bmp) {
		// 通过tag找到对应的头像控件
		ImageView imageView = (ImageView) adapter.activity.groupList.findViewWithTag(groupPosition);
		if (bmp != null && imageView != null) {
			imageView.setImageBitmap(bmp);
		}
	}
}
