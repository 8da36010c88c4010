/*
 * Checks the server version off the main thread, then posts 1 to the settings update handler when
 * the check returns true, and 2 otherwise.
 */
package zte.com.wilink;

class NetworkCheckThread extends Thread {
    final SettingsHandler handler;

    NetworkCheckThread(SettingsHandler handler) {
        this.handler = handler;
    }

    public void run() {
        if (handler.settings.checkServerVersion()) {
            handler.settings.updateChecker.sendEmptyMessage(1);
        } else {
            handler.settings.updateChecker.sendEmptyMessage(2);
        }
    }
}
