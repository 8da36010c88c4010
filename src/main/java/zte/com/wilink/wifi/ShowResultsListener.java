/*
 * Click handler that removes the current detail rows and the info bar, empties the row list, adds
 * detail rows instead, passes true to canReseBasicScrollPosition and hides the signal panel.
 */
package zte.com.wilink.wifi;

import android.view.View;

class ShowResultsListener implements View.OnClickListener {

	final WifiDetailActivity activity;

	ShowResultsListener(WifiDetailActivity activity) {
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
		activity.addDetailRows();
		activity.canReseBasicScrollPosition(true);
		activity.signalContainer.setVisibility(View.GONE);
	}
}
