/*
 * Watches the text of an AccountManagerEditText. After each change it copies the text to
 * pendingText, which PasswordPollRunnable also reads and rewrites, keeps the cursor at the end
 * and, for account fields, refilters and shows the dropdown. During each change it picks plain or
 * masked display.
 */
package zte.com.wilink.wifi;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;

class PasswordMaskWatcher implements TextWatcher {
	
	AccountManagerEditText editText;
	
	PasswordMaskWatcher(final AccountManagerEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		editText.pendingText = editText.getEditText().getText().toString();
		Log.d("" + "", "after changed, length= " + editText.pendingText.length());
		
		Editable etext = editText.getEditText().getText();
		editText.getEditText().requestFocus();
		// The cursor goes to the end of the text; after typing "abc" it sits at position 3. The
		// two checks below keep it between 0 and the length.
		int position = editText.pendingText.length();
		if (position < 0) {
			position = 0;
		}
		if (position > editText.pendingText.length()) {
			position = editText.pendingText.length();
		}
		Selection.setSelection(etext, position);
		
		// filterAccounts gets false here, while the dropdown's click listener passes true.
		if (editText.isAccount == true) {
			editText.filterAccounts(false);
			editText.showIfNotEmpty();
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		Log.d("" + "", "beforetextchanged, et length=" + editText.getEditText().getText().length() + ", s length=" + s.length());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("" + "", "ontextchanged, et length=" + editText.getEditText().getText().length() + ", s length=" + s.length());

		Log.d("" + "", "ontextchanged, password = " + editText.passwordVisible);
		
		// Account fields and a visible password show plain text. A password field with
		// passwordVisible false gets the dot mask again on each change.
		if (editText.passwordVisible || editText.isAccount) {
			editText.getEditText().setTransformationMethod(null);
		} else {
			editText.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance()); 
		}
		
	}
	
}
