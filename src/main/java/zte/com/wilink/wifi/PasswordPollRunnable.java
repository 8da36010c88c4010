/*
 * Background loop started by a long press. Every 100 ms it passes pendingText through
 * stripLastChar and posts the result to the edit text's helper handler, until enabled becomes true
 * or stripLastChar returns null.
 */
package zte.com.wilink.wifi;

import android.os.Bundle;
import android.os.Message;

class PasswordPollRunnable implements Runnable {
	boolean stopped = false;
	AccountManagerEditText editText;
	
	PasswordPollRunnable(final AccountManagerEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void run() {
		while (stopped == false) {
			if (editText.enabled == true) {
				break;
			}
				
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				
			}
			editText.pendingText = editText.stripLastChar(editText.pendingText);					
			// On null the text becomes empty and stopped is set, so one last message goes out with
			// "turn" true before the loop ends.
			if (editText.pendingText == null) {
				editText.pendingText = "";
				stopped = true;
			}
					
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("color", editText.pendingText);
			data.putBoolean("turn", stopped);
			msg.setData(data);
			editText.helper.sendMessage(msg);						
		}
	}
	
}
