/*
 * Discards the edits made in RepeatDialog. It writes the selectedDays snapshot back into
 * daysOfWeek day by day, undoing toggles from item clicks, then closes the dialog.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

class RepeatCancelListener implements android.view.View.OnClickListener {
	final RepeatDialog repeatDialog;

	RepeatCancelListener(RepeatDialog repeatDialog) {
		this.repeatDialog = repeatDialog;
	}

	@Override
	public void onClick(View arg0) {
		Log.i("RepeatDialog", "CANCEL");
		// Any Throwable, including one from cancel, is only printed, so the click never throws.
		try {
			for (int i = 0; i < repeatDialog.selectedDays.length; i++) {
				if (repeatDialog.selectedDays[i]) {
					repeatDialog.daysOfWeek.setDay(i, true);
				} else {
					repeatDialog.daysOfWeek.setDay(i, false);
				}
			}
			repeatDialog.cancel();
		} catch (Throwable th) {
			th.printStackTrace();
		}

	}

}
