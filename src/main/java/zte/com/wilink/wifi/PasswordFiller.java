/*
 * Fills the password box with the saved password of the account whose name equals the given SSID.
 * It reads the accounts for the current AP type and casts the context to AccountManagerMainUi, so
 * the context must be that activity, and setPasswordEdit must be called first.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PasswordFiller {
	AccountManagerEditText passwordEdit;

	public void fillPassword(String ssid, Context con) {
		AccountManagerSql mAccountManagerSql = new AccountManagerSql(con);
		ArrayList list = mAccountManagerSql
				.queryAccounts(((AccountManagerMainUi) con).getApType());
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				if (((HashMap) list.get(i)).get("account").equals(ssid)) {
					// Empty saved passwords are skipped and leave the box untouched; the first
					// match with a non-empty password wins.
					if (((HashMap) list.get(i)).get("password").toString().length() > 0) {
						passwordEdit.getEditText().setText(
								((HashMap) list.get(i)).get("password").toString());
						Log.d("", "setPasswor to edittext ok");
						break;
					}
				}
			}
		}
	}

	public void setPasswordEdit(AccountManagerEditText passwordEdit) {
		this.passwordEdit = passwordEdit;
	}
}
