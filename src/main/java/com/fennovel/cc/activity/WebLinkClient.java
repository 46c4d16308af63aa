package com.fennovel.cc.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLinkClient extends WebViewClient {
	final WebviewActivityhasTitle activity;
	WebLinkClient(WebviewActivityhasTitle activity){
		this.activity=activity;
	}
			/**
			 * Every link loads inside this WebView. Returning true keeps the system from handing
			 * it to another app.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
}
