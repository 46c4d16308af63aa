/*
 * Click handler that closes the dialog it belongs to and changes nothing on the UpdateChecker.
 */
package com.fennovel.download;

import android.content.DialogInterface;

/**
 * "Later": closes the update notice.
 */
class DismissListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	DismissListener(UpdateChecker owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
