package zte.com.wilink.wifi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the phone password typed in the dialog in AccountManagerMainUi.pendingSsid, which the
 * "open WLAN" message of type 2 sends after '#'.
 */
class PasswordTextWatcher implements TextWatcher {
	final PasswordInputDialog dialog;

	PasswordTextWatcher(final PasswordInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void afterTextChanged(Editable s) {
		AccountManagerMainUi.pendingSsid = dialog.passwordInput.getText().toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
