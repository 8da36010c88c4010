/*
 * Stores the save-password check box state under "save" in the "myshare" preferences.
 * SaveAccountClickListener reads this value to decide whether a password is required and stored.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.Log;
import android.widget.CompoundButton;

class SavePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
	AccountManagerMainUi mainUi;
	
	SavePasswordCheckListener(final AccountManagerMainUi mainUi) {
		this.mainUi = mainUi;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Log.d("wilink", "save onCheckedChanged = " + isChecked);
		// commit writes the change before returning, so a save click right after the toggle sees
		// the new value.
		mainUi.getApplicationContext().getSharedPreferences("myshare", Context.MODE_PRIVATE).edit()
			.putBoolean("save", isChecked).commit();
	}
	
}
