/*
 * Turns the owning manager back on for any message it receives, whatever its code, ending a
 * disable that setEnabled(false) started.
 */
package zte.com.wilink.wifi.subitems;

import android.os.Handler;
import android.os.Message;

class ManagerHandler extends Handler {
    final WiFiSubItemManager owner;

    ManagerHandler(WiFiSubItemManager manager) {
        this.owner = manager;
    }

    public void handleMessage(Message msg) {
        this.owner.setEnabled(true);
    }
}
