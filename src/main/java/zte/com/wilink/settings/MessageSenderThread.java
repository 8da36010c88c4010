/*
 * Posts one empty message to the settings screen's handler from a new thread, so the handler's own
 * thread handles it.
 */
package zte.com.wilink.settings;

import android.os.Message;

class MessageSenderThread extends Thread {
	
	final WiLinkSettings settings;

    MessageSenderThread(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void run() {
        Message message = settings.handler.obtainMessage();
        settings.handler.sendMessage(message);
    }
}
