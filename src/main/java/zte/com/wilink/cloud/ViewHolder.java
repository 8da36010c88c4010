/*
 * Holds the three row TextViews that ConfigListAdapter caches in each row view's tag, so
 * findViewById is not repeated.
 */
package zte.com.wilink.cloud;

import android.widget.TextView;

class ViewHolder {

	ViewHolder(ConfigListAdapter configlistadapter) {
		super();
		adapter = configlistadapter;
	}

	final ConfigListAdapter adapter;
	public TextView nameView;
	public TextView typeView;
	public TextView chooseView;
}
