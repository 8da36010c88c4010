package zte.com.wilink.wifi;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Puts the text that PasswordPollRunnable trims off the UI thread back into the edit text. The
 * data holds "color", the text left, and "turn", true on the last message.
 */
class EditTextHelper extends Handler {
	final AccountManagerEditText editText;

	EditTextHelper(final AccountManagerEditText editText) {
		this.editText = editText;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		editText.getEditText().setText(data.getString("color"));
		if (data.getBoolean("turn")) {
			editText.enabled = true;
		}
	}
}
