/*
 * On click, posts message 0x10 to the owner's mainHandler and then cancels simpleDialog; the
 * message is sent even if cancelling throws.
 */
package zte.com.wilink.location;

import android.view.View;

class CancelConfirmClickListener implements View.OnClickListener{
	
	final IntelligentWLAN wlan;
	CancelConfirmClickListener(IntelligentWLAN wlan) {
		this.wlan = wlan;
	}
	public void onClick(View view) {
		wlan.mainHandler.sendEmptyMessage(0x10);
		try {
			this.wlan.simpleDialog.cancel();
		} 
		catch (Throwable e ){
			e.printStackTrace();
		}
		
	}
}
