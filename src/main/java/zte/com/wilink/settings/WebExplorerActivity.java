/*
 * Shows a web page inside an embedded WebView, taking the URL and an optional title from the
 * launching Intent's extras. onCreate configures the WebView settings, attaches the chrome, page
 * and key-listener helpers built with this activity, and then loads the page. A pending file
 * selection is held in filePathCallback until onActivityResult answers it with the picked Uri, or
 * null, and clears it. Back presses walk the WebView history before leaving, and the WebView is
 * paused and resumed along with the activity.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;

public class WebExplorerActivity extends BaseActivity {

    /**
     * Request code that onActivityResult checks before handing a result to filePathCallback.
     */
    protected static final int fileChooserRequestCode = 0;
    WebView webView;
    ProgressBar progressBar;
    /**
     * Callback for a pending file selection; it is answered at most once and then set to null.
     */
    ValueCallback<Uri> filePathCallback;
    /**
     * Intent extra keys read by loadFeedbackPage for the page title and URL.
     */
    public final static String feedbackTitleKey = "feedback_title";
    public static final String feedbackUrlKey = "feedback_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        setTitle(R.string.link_zone_settings_feedback);
        getActionBar().setHomeButtonEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSavePassword(false);
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        webView.setWebViewClient(new ExplorerWebViewClient(this));
        webView.setOnKeyListener(new ExplorerBackKeyListener(this));
        loadFeedbackPage();
    }

    /**
     * When the title extra is absent, the action bar is hidden instead of showing the feedback
     * title set in onCreate. A missing URL extra gives null, which is passed to loadUrl unchanged.
     */
    private void loadFeedbackPage() {
        Intent i = getIntent();
        String url = i.getStringExtra(feedbackUrlKey);
        String webTitle = i.getStringExtra(feedbackTitleKey);
        if (webTitle == null) {
            getActionBar().hide();
        } else {
            setTitle(webTitle);
        }
        webView.loadUrl(url);
    }

    /**
     * Finishes the activity when the home button is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        if (requestCode == fileChooserRequestCode) {
            if (filePathCallback != null) {
                // A null Intent, or any result code other than RESULT_OK such as a cancel, yields
                // null, so the page still receives an answer.
                Uri result = (intent == null || resultCode != RESULT_OK ? null : intent
                        .getData());
                filePathCallback.onReceiveValue(result);
                // Cleared after delivery so a later result with the same request code cannot reach
                // a callback that has already been answered.
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.i("webExplorer", "onBackPressed 1");
        // Back first steps through the page history; the activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the lifecycle lets the WebView pause and resume its own work together with
        // the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }
}
