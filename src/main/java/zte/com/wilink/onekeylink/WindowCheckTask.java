/*
 * Closes the window identified by OneKeyLinkWindow.windowId when run, but only if that window is
 * currently open.
 */
package zte.com.wilink.onekeylink;

class WindowCheckTask implements Runnable {
    final OneKeyLinkWindow window;

    WindowCheckTask(OneKeyLinkWindow window) {
        this.window = window;
    }

    @Override
    public void run() {
        if (window.isWindowOpen(OneKeyLinkWindow.windowId))
            window.closeWindow(OneKeyLinkWindow.windowId);
    }
}
