/*
 * Sends the window a data message with fourth argument 0 every 40 ms, at least once, for as long
 * as linkManager is null or its status is neither 3 nor -1. It then sends one final message with
 * fourth argument 1. An interrupted sleep is logged and polling carries on.
 */
package zte.com.wilink.onekeylink;

import android.util.Log;

class WindowPollTask implements Runnable {
    final OneKeyLinkWindow window;
    final int windowType;

    WindowPollTask(OneKeyLinkWindow window, int windowType) {
        this.window = window;
        this.windowType = windowType;
    }

    @Override
    public void run() {
        // poll until the link state becomes 3 or -1
        do {
            window.sendData(windowType, OneKeyLinkWindow.class, 0, 0, null);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Log.e("OneKeyLinkWindow", "Exception:" + e.getMessage());
            }
        }
        while ((window.linkManager == null)
                || ((window.linkManager.getOneKeyLinkStatus() != 3) && (window.linkManager.getOneKeyLinkStatus() != -1)));
        window.sendData(windowType, OneKeyLinkWindow.class, 0, 1, null);
    }
}
