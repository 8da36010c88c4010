/*
 * Handler that treats every message the same way and ignores its content: it cancels the settings
 * screen's progress dialog, then installs the downloaded APK.
 */
package zte.com.wilink.settings;

import android.os.Handler;
import android.os.Message;

class ProgressDismissHandler extends Handler {

    final WiLinkSettings settings;

    ProgressDismissHandler(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        settings.progressDialog.cancel();
        settings.installDownloadedApk();
    }
}
