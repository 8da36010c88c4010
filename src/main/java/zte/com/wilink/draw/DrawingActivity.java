/*
 * Hosts a web page in a WebView inside an activity whose action-bar home button closes it. Link
 * taps stay in the same WebView through DrawingWebViewClient. The Back key therefore first walks
 * the WebView's history, and only when there is no earlier page does it fall through to the
 * default handling that closes the activity.
 */
package zte.com.wilink.draw;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;

import zte.com.wilink.R;

public class DrawingActivity extends Activity{
	WebView webView;
	String url = "http://cloud.vendor.example/linkzone/activity/index.htm";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_draw_layout);
		getActionBar().setHomeButtonEnabled(true);
		
		webView = (WebView)findViewById(R.id.webview);
		webView.setWebViewClient(new DrawingWebViewClient(this));
		// The page is loaded again on every onCreate, since no saved WebView state is restored
		// here.
		webView.loadUrl(url);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is reported as handled; any other item returns whatever the base class decides.
        boolean retValue = true;

        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            finish();
            break;
        default:
            retValue = super.onOptionsItemSelected(item);
            break;
        }
        return retValue;

    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back while history remains; otherwise the base class handles the
        // key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
