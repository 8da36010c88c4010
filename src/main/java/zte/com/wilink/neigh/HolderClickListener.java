/*
 * Row click listener created by each ViewHolder, holding a reference back to that holder.
 */
package zte.com.wilink.neigh;

import android.view.View;

class HolderClickListener implements View.OnClickListener {
	final DeviceListActivity.ViewHolder holder;

	HolderClickListener(final DeviceListActivity.ViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
	}
	
}
