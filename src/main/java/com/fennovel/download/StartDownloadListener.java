package com.fennovel.download;

import android.content.DialogInterface;

/**
 * "Update now": closes the notice and starts the download with its progress dialog.
 */
class StartDownloadListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	StartDownloadListener(UpdateChecker owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.showProgressDialog();
	}
}
