/*
 * Chrome client for the web explorer that hides the progress bar when a page finishes loading and
 * answers file-upload requests from page forms. Each openFileChooser overload stores the WebView's
 * callback in the activity's filePathCallback and launches a system chooser over any openable
 * content with request code 0. The chosen file can then be passed back from the activity's result
 * handling. The window and alert overrides only defer to the default behaviour.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import zte.com.wilink.R;

class FileChooserChromeClient extends WebChromeClient
{
    final WebExplorerActivity activity;
    FileChooserChromeClient(WebExplorerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg)
    {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress)
    {
        // Only the final value 100 hides the bar; lower values leave it as it is, and
        // ExplorerWebViewClient shows it again when a new URL loads.
        if (newProgress == 100)
        {
            int isShow = newProgress == 100 ? View.GONE : View.VISIBLE;
            activity.progressBar.setVisibility(isShow);
        }
    }

    // Hidden file chooser callbacks, called by the WebView by name
    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        activity.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        String chooseTitle = activity.getResources().getString(R.string.choose_file_title);
        activity.startActivityForResult(Intent.createChooser(i, chooseTitle), 0);
    }

    /**
     * Behaves like the one-argument version; the acceptType hint is ignored and any file type is
     * offered.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        activity.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        String chooseTitle = activity.getResources().getString(R.string.choose_file_title);
        activity.startActivityForResult(Intent.createChooser(i, chooseTitle), 0);
    }

    /**
     * The capture hint is ignored as well, giving the same chooser as the other overloads.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        activity.filePathCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        String chooseTitle = activity.getResources().getString(R.string.choose_file_title);
        activity.startActivityForResult(Intent.createChooser(i, chooseTitle), 0);
    }
}
