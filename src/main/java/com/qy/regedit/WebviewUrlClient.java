package com.qy.regedit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewUrlClient extends WebViewClient {
	final WebviewActivity activity;

	WebviewUrlClient(WebviewActivity a) {
		this.activity = a;
	}

	/**
	 * Loading into the same view and returning true keeps navigation inside this WebView.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// shouldOverrideUrlLoading() 当Url重新定位到一个新的Url是被回调
		return true;
	}

}
