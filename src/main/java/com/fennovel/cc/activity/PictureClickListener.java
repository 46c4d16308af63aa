package com.fennovel.cc.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the gallery; the picked image comes back to ChatActivity with request code 2.
 */
class PictureClickListener implements View.OnClickListener {
	final ChatActivity activity;

	PictureClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		activity.startActivityForResult(intent, 2);
	}
}
