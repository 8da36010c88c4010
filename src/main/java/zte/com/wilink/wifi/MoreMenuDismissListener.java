/*
 * Restores the edit text's more button to its normal image each time the popup window this
 * listener is attached to closes.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.widget.PopupWindow;

import zte.com.wilink.R;

class MoreMenuDismissListener implements PopupWindow.OnDismissListener  {
	AccountManagerEditText editText;
	
	MoreMenuDismissListener(final AccountManagerEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public void onDismiss() {
		Log.d("" + "", "onDismiss()");
		
		editText.moreButton.setImageResource(R.drawable.btn_more_on_noraml);
	}
	
}
