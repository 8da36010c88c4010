/*
 * Keeps link navigation inside the explorer's WebView: each URL shows the progress bar and loads
 * in the same view, and returning true stops the system from handling it.
 */
package zte.com.wilink.settings;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExplorerWebViewClient extends WebViewClient
{
    final WebExplorerActivity activity;
    ExplorerWebViewClient(WebExplorerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        activity.progressBar.setVisibility(View.VISIBLE);
        view.loadUrl(url);
        return true;
    }
}
