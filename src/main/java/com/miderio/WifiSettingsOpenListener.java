/*
 * Positive-button handler that launches the system Wi-Fi settings screen, using the activity held
 * by the WifiSettingsClickListener that built it.
 */
package com.miderio;

import android.content.DialogInterface;
import android.content.Intent;

final class WifiSettingsOpenListener implements DialogInterface.OnClickListener {
	final WifiSettingsClickListener dialogListener;

	WifiSettingsOpenListener(WifiSettingsClickListener paramDialogListener) {
		dialogListener = paramDialogListener;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		dialogListener.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	}
}
