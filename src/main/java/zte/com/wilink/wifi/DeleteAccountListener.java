/*
 * Opens a delete confirmation dialog for the account stored in the clicked view's tag, after
 * closing the dropdown popup. The dialog is kept in the edit text's dialog field.
 */
package zte.com.wilink.wifi;

import android.view.View;
import android.widget.TextView;

import zte.com.wilink.R;

class DeleteAccountListener implements View.OnClickListener {
	AccountManagerEditText editText;
	
	DeleteAccountListener(final AccountManagerEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		
		// The clicked view must carry a tag, because its string form is the account name used both
		// by the dialog and in the summary text.
		editText.dialog = new DeleteAccountDialog(
				(AccountManagerMainUi)editText.context,
				R.style.accountmanager_dialog
				);
		editText.dismissPopup();
		
		((DeleteAccountDialog)editText.dialog).setAccount(v.getTag().toString());
		TextView view = (TextView) editText.dialog.findViewById(R.id.summry);
		String msg = editText.context.getResources().getString(R.string.delete_account);
		String prompt = editText.context.getResources().getString(R.string.delete_account_prompt);
		String account = v.getTag().toString();
		
		// For account "abc" the summary is the delete_account string, then "abc", then the
		// delete_account_prompt string, with no spaces added between them.
		view.setText(msg + account + prompt);
		
		editText.dialog.show();

	}
	
}
