/*
 * Negative-button handler for the Wi-Fi settings dialog; it only logs a line.
 */
package com.miderio;

import android.content.DialogInterface;

final class WifiCancelListener implements DialogInterface.OnClickListener {
	final WifiSettingsClickListener dialogListener;

	WifiCancelListener(WifiSettingsClickListener paramDialogListener) {
		dialogListener = paramDialogListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// AlertDialog buttons dismiss the dialog themselves, so no dismiss call is needed here.
		System.out.println("GPF: 取消退出");
	}
}
