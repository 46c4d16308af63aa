/*
 * Shows the page named by the url extra in a full-screen WebView titled from the title2 extra.
 * JavaScript and zoom are on, link handling goes to WebviewUrlClient, and a JsBridge is attached
 * under the name demo.
 */
package com.qy.regedit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import util.Logger;

public class WebviewActivity extends Activity {
	WebView webView;
	String url;
	String pageTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = new WebView(this);

		setContentView(webView);

		// url is also read by WebviewUrlClient to compare hosts, so it is set before any
		// navigation starts.
		url = this.getIntent().getStringExtra("url");
		pageTitle = this.getIntent().getStringExtra("title2");
		Logger.log(this, pageTitle);
		this.setTitle(pageTitle);

		// Links on the page's own host open inside this WebView, others in the browser.
		webView.setWebViewClient(new WebviewUrlClient(this));
		Logger.log(this, url);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.getSettings().setSupportZoom(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(url);
		webView.addJavascriptInterface(new JsBridge(this), "demo");

	}

}
