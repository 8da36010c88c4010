/*
 * Holds the AM/PM labels beside a begin time and an end time, lets callers show or hide both, and
 * sets each to the am or pm string.
 */
package zte.com.wilink.location;

import android.view.View;
import android.widget.TextView;

import zte.com.wilink.R;

class AmPmViews
{
	private TextView beginAmpmView;
	private TextView endAmpmView;

	AmPmViews(View view)
	{
		this.beginAmpmView = ((TextView)view.findViewById(R.id.beginTimeAmpm));
		this.endAmpmView = ((TextView)view.findViewById(R.id.endTimeAmpm));
	}

	/**
	 * Both labels follow the flag the same way: true gives 0 (View.VISIBLE) and false gives 8
	 * (View.GONE).
	 */
	void setAmPmVisible(boolean visible)
	{
		TextView beginView = this.beginAmpmView;
		int i = 0;
		if (!visible) {
			i = 8;
		}
		beginView.setVisibility(i);
		TextView endView = this.endAmpmView;
		int j = 8;
		if (visible) {
			j = 0;
		}
		endView.setVisibility(j);
	}

	void setBeginAmPm(boolean isAm)
	{
		this.beginAmpmView.setText(isAm ? R.string.am : R.string.pm);
	}

	void setEndAmPm(boolean isAm)
	{
		this.endAmpmView.setText(isAm ? R.string.am : R.string.pm);
	}
}
