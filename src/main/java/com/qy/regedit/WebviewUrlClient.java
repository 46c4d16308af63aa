package com.qy.regedit;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewUrlClient extends WebViewClient {
	final WebviewActivity activity;

	WebviewUrlClient(WebviewActivity a) {
		this.activity = a;
	}

	/**
	 * A link on the host of the page that was opened loads into the same view, which exposes the
	 * script bridge; a link to any other site opens in the browser.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(activity.url).getHost()))
			view.loadUrl(url);
		else
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		// shouldOverrideUrlLoading() 当Url重新定位到一个新的Url是被回调
		return true;
	}

}
