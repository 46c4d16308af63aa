/*
 * Updates ImageViewActivity's progress bar and image by message code: 1 shows the bar, 2 sets its
 * secondary progress from activity.progress, 3 hides it and shows activity.bitmap.
 */
package com.fennovel.cc.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ImageProgressHandler extends Handler {
	final ImageViewActivity activity;

	ImageProgressHandler(ImageViewActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.progressBar.setVisibility(View.VISIBLE);
				break;

			case 2:
				activity.progressBar.setSecondaryProgress(activity.progress);
				break;

			case 3:
				activity.progressBar.setVisibility(View.GONE);
				activity.imageView.setImageBitmap(activity.bitmap);
				break;
			// Other codes change nothing.
			default:
			break;
		}

		super.handleMessage(msg);
	}
}
