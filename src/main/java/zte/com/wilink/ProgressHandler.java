/*
 * On any message, whatever its code, cancels the settings progress dialog and then calls
 * installApk.
 */
package zte.com.wilink;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final WiLinkSettings settings;

    ProgressHandler(WiLinkSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        settings.progressDialog.cancel();
        settings.installApk();
    }
    
}
