package zte.com.wilink.cloud;

import android.view.View;

class RefreshOnClickListener implements View.OnClickListener {
	final AndFileManageActivity activity;
	RefreshOnClickListener(AndFileManageActivity activity) {
		this.activity = activity;
	}
	/**
	 * Passes 1 and null to setButtonsState; the clicked view is not used.
	 */
	@Override
	public void onClick(View paramView) {
		this.activity.setButtonsState(1, null);
	}
}
