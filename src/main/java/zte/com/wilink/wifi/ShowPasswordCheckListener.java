/*
 * Persists the show-password check box state under "display" in "myshare", passes it to the
 * password input through setpassword, and switches the password field between plain and dot-masked
 * text.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.EditText;

class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final EditText passwordEdit;
	AccountManagerMainUi mainUi;
	
	ShowPasswordCheckListener(final AccountManagerMainUi mainUi, final EditText passwordEdit) {
		this.mainUi = mainUi;
		this.passwordEdit = passwordEdit;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("wilink", "display onCheckedChanged = " + isChecked);
		mainUi.getApplicationContext().getSharedPreferences("myshare", Context.MODE_PRIVATE).edit()
			.putBoolean("display", isChecked).commit();
	
		mainUi.passwordInput.setpassword(isChecked);
		if (isChecked == true) {
			// A null transformation method shows the characters exactly as typed.
			passwordEdit.setTransformationMethod(null);
		} else {
			passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		}
	}
	
}
