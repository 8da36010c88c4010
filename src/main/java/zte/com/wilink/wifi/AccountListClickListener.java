/*
 * Loads the stored accounts for the activity's current AP type into the edit text's dropdown
 * adapter when clicked, then filters the list and shows it.
 */
package zte.com.wilink.wifi;

import android.view.View;

import java.util.ArrayList;

class AccountListClickListener implements View.OnClickListener {
	AccountManagerEditText editText;
	
	AccountListClickListener(final AccountManagerEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void onClick(View v) {
		AccountManagerMainUi main = (AccountManagerMainUi)editText.context;
		AccountManagerSql accountSql = new AccountManagerSql(main);
		ArrayList lines = 
				accountSql.queryAccounts(main.getApType());
		
		// A null query result keeps whatever items the adapter already held, and the filter and
		// show steps below still run.
		if (lines != null) {
			editText.accountAdapter.setItems(lines);
		}

		editText.filterAccounts(true);
		editText.showIfNotEmpty();
		
	}
	
}
