/*
 * Handles the shortcut dialog's cancel button: it closes the dialog, completes setup and closes
 * the screen without creating a shortcut.
 */
package zte.com.wilink;

import android.app.AlertDialog;
import android.view.View;

class ShortcutCancelListener implements View.OnClickListener {

	final HelpTab helpTab;
	final AlertDialog dialog;

	ShortcutCancelListener(HelpTab helpTab, AlertDialog dialog) {
		this.helpTab = helpTab;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Any Throwable from these steps is printed and swallowed, so a failure here does not
		// propagate out of the click.
		try {
			dialog.cancel();

			helpTab.finishSetup();
			helpTab.finish();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
