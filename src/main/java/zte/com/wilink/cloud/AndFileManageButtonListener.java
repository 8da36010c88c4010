/*
 * Click listener that hands every click to its activity as setButtonsState(1, null), whichever
 * view was clicked.
 */
package zte.com.wilink.cloud;

import android.view.View;

class AndFileManageButtonListener implements View.OnClickListener {
	
	final AndFileManageActivity activity;

	AndFileManageButtonListener(AndFileManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setButtonsState(1, null);
	}

}
