package com.fennovel.cc.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download link in the web page is handed to the system (browser or download manager).
 */
class WebDownloadListener implements DownloadListener {
	final WebviewActivityhasTitle activity;

	WebDownloadListener(WebviewActivityhasTitle activity) {
		this.activity = activity;
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
