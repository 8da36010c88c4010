/*
 * Handles a tab click in the account manager screen. It replaces whatever the owner's contentFrame
 * shows with the owner's unopenView, then marks the first button as the active tab and the second
 * as normal by swapping their backgrounds.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import zte.com.wilink.R;

class AccountTabClickListener implements View.OnClickListener {
	final AccountManagerMainUi owner;
	private final Button availableButton;
	private final Button normalButton;

	AccountTabClickListener(AccountManagerMainUi owner,
			Button availableButton, Button normalButton) {
		this.owner = owner;
		this.availableButton = availableButton;
		this.normalButton = normalButton;
	}

	@Override
	public void onClick(View view) {
		Log.d("wilink", "unopen onclick");

		// The frame is emptied first because a view can have only one parent; adding unopenView
		// while it is still attached would throw.
		if (owner.contentFrame.getChildCount() > 0) {
			owner.contentFrame.removeAllViews();
		}
		owner.contentFrame.addView(owner.unopenView);

		this.availableButton.setBackgroundResource(R.drawable.btn_tab_available);
		this.normalButton.setBackgroundResource(R.drawable.btn_tab_normal);
	}
}
