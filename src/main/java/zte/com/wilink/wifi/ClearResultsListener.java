/*
 * Click handler that removes every detail row and the info bar from the container, empties the row
 * list, re-adds the basic rows, passes false to canReseBasicScrollPosition and shows the signal
 * panel again.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ClearResultsListener implements View.OnClickListener {

	final WifiDetailActivity activity;

	ClearResultsListener(WifiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.detailRows.size() > 0) {
			for (View iv : activity.detailRows) {
				activity.infoContainer.removeView(iv);
			}
		}
		activity.infoContainer.removeView(activity.infoBarView);
		activity.detailRows.removeAll(activity.detailRows);
		activity.addBasicRows();
		activity.canReseBasicScrollPosition(false);
		activity.signalContainer.setVisibility(View.VISIBLE);
	}
}
