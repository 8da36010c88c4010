/*
 * Keeps every navigation inside the WebView it belongs to: each requested URL is loaded into that
 * same view and reported as handled, so no other app is asked to open it.
 */
package zte.com.wilink.draw;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DrawingWebViewClient extends WebViewClient {
	final DrawingActivity activity;
	DrawingWebViewClient(final DrawingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
