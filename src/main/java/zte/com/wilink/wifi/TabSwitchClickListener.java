/*
 * Switches the content frame to the activity's open view and swaps the two tab buttons'
 * backgrounds, setting the first to normal and the second to available.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import zte.com.wilink.R;

class TabSwitchClickListener implements View.OnClickListener {
	private final Button secondButton;
	private final Button firstButton;
	AccountManagerMainUi mainUi;
	
	TabSwitchClickListener(final AccountManagerMainUi mainUi, final Button btn1, final Button btn2) {
		this.mainUi = mainUi;
		firstButton = btn1;
		secondButton = btn2;
	}
	
	@Override
	public void onClick(View v) {
		Log.d("wilink", "open onclick");
		// Clearing first matters because adding a view that still has a parent throws
		// IllegalStateException, for example when openView is already the frame's child.
		if (mainUi.contentFrame.getChildCount() > 0) {
			mainUi.contentFrame.removeAllViews();
		}			
		mainUi.contentFrame.addView(mainUi.openView);
		firstButton.setBackgroundResource(R.drawable.btn_tab_normal);
		secondButton.setBackgroundResource(R.drawable.btn_tab_available);
	}

}
