/*
 * Shows the shortcut dialog when the screen was opened from the start activity; otherwise the
 * click only logs.
 */
package zte.com.wilink;

import android.util.Log;
import android.view.View;

class StartButtonClickListener implements View.OnClickListener {

	final HelpTab helpTab;

	StartButtonClickListener(HelpTab helpTab) {
		this.helpTab = helpTab;
	}

	@Override
	public void onClick(View v) {
		if (helpTab.fromStartActivity) {
			Log.i("TabTestActivity", "[onClick]");
			// Completing setup and closing the screen are left to the dialog's OK and cancel
			// listeners.
			helpTab.showShortcutDialog();
		}
		Log.i("TabTestActivity", "[onClick] finish!");
	}
}
