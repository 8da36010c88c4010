/*
 * Closes the given dialog on click; any Throwable from cancel is printed and swallowed, so the
 * click never throws.
 */
package zte.com.wilink.location;

import android.app.AlertDialog;
import android.view.View;

class VolumnCancelListener implements View.OnClickListener{
	final AlertDialog volumeDialog;
	
	VolumnCancelListener(AlertDialog volumeDialog){
		this.volumeDialog = volumeDialog;
	}
	
	@Override
	public void onClick(View arg0) {
		try {
			volumeDialog.cancel();
		} catch (Throwable th) {
			th.printStackTrace();
		}
		
	}
}
