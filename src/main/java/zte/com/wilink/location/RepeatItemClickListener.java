/*
 * Toggles the clicked day in RepeatDialog.daysOfWeek. The list row position is used directly as
 * the day index, while the list's own multiple-choice check flips at the same time.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class RepeatItemClickListener implements AdapterView.OnItemClickListener {
	final RepeatDialog repeatDialog;

	RepeatItemClickListener(RepeatDialog repeatDialog) {
		this.repeatDialog = repeatDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("RepeatDialog", "onItemSelected:" + position);
		repeatDialog.daysOfWeek.setDay(position, !repeatDialog.daysOfWeek
				.isDaySet(position));
	}

}
