/*
 * Runs the settings activity's own fetchServerVersion on a worker thread and reports back by
 * sending one of three messages to its messageHandler: update available, already latest, or error.
 * Any result other than the two STATUS_ values counts as an error.
 */
package zte.com.wilink.settings;

import android.os.Message;
import android.util.Log;

class ServerVersionThread extends Thread
{
    final WiLinkSettings.MessageHandler owner;
    ServerVersionThread(WiLinkSettings.MessageHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public void run()
    {
        int ret = owner.settings.fetchServerVersion();
        Log.i("WiLinkSettings", "getServerVer ret = " + ret);
        if (ret == CheckVersionManager.STATUS_UPDATE_AVAILABLE)
        {
            // obtainMessage ties the message to messageHandler, so it is handled on that handler's
            // thread, not on this worker.
            Message msg = owner.settings.messageHandler.obtainMessage(WiLinkSettings.MSG_SHOW_UPDATE);
            owner.settings.messageHandler.sendMessage(msg);
        }
        else if (ret == CheckVersionManager.STATUS_LATEST)
        {
            Message msg = owner.settings.messageHandler.obtainMessage(WiLinkSettings.MSG_SHOW_NOTICE);
            owner.settings.messageHandler.sendMessage(msg);
        }
        else
        {
            Message msg = owner.settings.messageHandler.obtainMessage(WiLinkSettings.MSG_SHOW_ERROR);
            owner.settings.messageHandler.sendMessage(msg);
        }
    }
}
