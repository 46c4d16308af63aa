package com.fennovel.download;

import android.content.DialogInterface;

/**
 * "Cancel download": the download thread stops at its next read.
 */
class CancelDownloadListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	CancelDownloadListener(UpdateChecker owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
