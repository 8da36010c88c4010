/*
 * Runs the server version request on a worker thread and maps its result onto the manager's
 * status, saving the result only when an update was found. All listeners are then notified from
 * this worker thread, not from the handler's thread.
 */
package zte.com.wilink.settings;

import android.util.Log;

class ServerCheckThread extends Thread
{
    final CheckVersionManager.VersionHandler owner;
    ServerCheckThread(CheckVersionManager.VersionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public void run()
    {
        int ret = owner.owner.fetchServerVersion();
        Log.i("CheckVersionManager", "getServerVer ret = " + ret);
        if (ret == CheckVersionManager.STATUS_UPDATE_AVAILABLE)
        {
            owner.owner.status = CheckVersionManager.STATUS_UPDATE_AVAILABLE;
            owner.owner.saveResult();
        }
        else if (ret == CheckVersionManager.STATUS_LATEST)
        {
            owner.owner.status = CheckVersionManager.STATUS_LATEST;
        }
        else
        {
            // Covers -1, the failure return of fetchServerVersion.
            owner.owner.status = CheckVersionManager.STATUS_ERROR;
        }
        owner.owner.notifyCheckComplete();
    }
}
