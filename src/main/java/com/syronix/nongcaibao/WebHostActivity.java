/*
 * Opens the URL from the intent extra in a WebView with JavaScript enabled. Subclasses can
 * override getUrl to supply another address.
 */
package com.syronix.nongcaibao;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页界面：在 WebView 中打开 extra "url" 给出的地址（推荐文章等）.
 */
public class WebHostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_host);
		WebView webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页内链接仍在本界面打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getUrl());
	}

	/**
	 * Returns null when the intent has no url extra.
	 */
	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}
}
