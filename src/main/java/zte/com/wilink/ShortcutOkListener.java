/*
 * Handles the shortcut dialog's OK button: it closes the dialog, creates a desktop shortcut, then
 * completes setup and closes the screen.
 */
package zte.com.wilink;

import android.app.AlertDialog;
import android.view.View;

import zte.com.wilink.onekeylink.OneKeyLinkHandle;

class ShortcutOkListener implements View.OnClickListener {

	final HelpTab helpTab;
	final AlertDialog dialog;

	ShortcutOkListener(HelpTab helpTab, AlertDialog dialog) {
		this.helpTab = helpTab;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		// This uses helpTab's context field. Unlike the cancel path nothing is caught, so a
		// failure here skips finishSetup and finish.
		OneKeyLinkHandle.createDesktopShortcut(helpTab.context);

		helpTab.finishSetup();
		helpTab.finish();
	}
}
