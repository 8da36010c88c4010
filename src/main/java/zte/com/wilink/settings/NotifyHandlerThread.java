/*
 * Sends one empty message to the manager's notifyHandler from a new thread; that handler cancels
 * the progress dialog and starts installation on its own looper thread.
 */
package zte.com.wilink.settings;

import android.os.Message;

class NotifyHandlerThread extends Thread
{
    final CheckVersionManager owner;
    NotifyHandlerThread(CheckVersionManager manager)
    {
        this.owner = manager;
    }

    @Override
    public void run()
    {
        Message msg = owner.notifyHandler.obtainMessage();
        owner.notifyHandler.sendMessage(msg);
    }
}
