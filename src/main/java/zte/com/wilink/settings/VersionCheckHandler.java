/*
 * Takes the download-finished message on its looper thread, closes the manager's progress dialog,
 * then starts the package installer through installApk.
 */
package zte.com.wilink.settings;

import android.os.Handler;
import android.os.Message;

class VersionCheckHandler extends Handler
{
    final CheckVersionManager owner;
    VersionCheckHandler(CheckVersionManager manager)
    {
        this.owner = manager;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        owner.progressDialog.cancel();
        owner.installApk();
    }
}
