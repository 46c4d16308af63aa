/*
 * Runs the download on its own thread and reports through the owner's handler. Progress is stored
 * on the owner before each message 1, so the handler reads the latest percent. The owner's
 * cancelled flag, set from another thread, is checked before every read.
 */
package com.fennovel.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.fennovel.cclib.Global;

/**
 * Downloads the new APK into <root>/download/ under its update name, sending message 1 as the
 * progress grows and 2 (install) when complete, unless the user cancelled.
 */
class DownloadThread extends Thread {
	final UpdateChecker owner;

	DownloadThread(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Stored on the owner so the install step can find the file.
		owner.downloadDir = ((Global) owner.context.getApplicationContext()).getRootPath() + "/download";
		try {
			new File(owner.downloadDir).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL((String) UpdateChecker.updateInfo.get("url")).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			try {
				FileOutputStream out = new FileOutputStream(new File(owner.downloadDir, (String) UpdateChecker.updateInfo.get("name")));
				try {
					byte[] buffer = new byte[4096];
					int count = 0;
					int read;
					while (!owner.cancelled && (read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						count += read;
						// getContentLength returns -1 when unknown, and then no progress is sent.
						if (length > 0) {
							// The long product avoids int overflow on large files: 1,500,000 of
							// 3,000,000 bytes gives 50.
							owner.progress = (int) (count * 100L / length);
							owner.handler.sendEmptyMessage(1);
						}
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// A cancelled download sends no install message, though the partial file stays on
			// disk.
			if (!owner.cancelled) {
				owner.handler.sendEmptyMessage(2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached after success, cancel or an exception, so the dialog always closes.
		owner.progressDialog.dismiss();
	}
}
