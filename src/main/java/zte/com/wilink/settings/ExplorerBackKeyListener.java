/*
 * Handles Back in the web explorer: it steps back through the WebView history while there is any,
 * and finishes the activity once none is left.
 */
package zte.com.wilink.settings;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class ExplorerBackKeyListener implements View.OnKeyListener
{
    final WebExplorerActivity activity;
    ExplorerBackKeyListener(WebExplorerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        Log.i("webExplorer", "onBackPressed event:" + keyCode + " event:" + event);
        // 按下返回键，回退网页
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (activity.webView.canGoBack())
            {
                activity.webView.goBack();
                return true;
            }
            else
            {
                // After finish the method falls through to return false, leaving the event
                // unconsumed.
                activity.finish();
            }
        }
        return false;
    }
}
