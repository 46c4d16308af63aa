package com.fennovel.cc.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebLinkClient extends WebViewClient {
	final WebviewActivityhasTitle activity;
	WebLinkClient(WebviewActivityhasTitle activity){
		this.activity=activity;
	}
			/**
			 * A link on the host of the page that was opened loads inside this WebView, which
			 * exposes the app's script bridge; a link to any other site opens in the browser.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(activity.url).getHost()))
					view.loadUrl(url);
				else
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
}
