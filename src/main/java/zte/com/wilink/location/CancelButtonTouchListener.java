/*
 * Swaps the VolumnDialog cancel button between its pressed and normal backgrounds on touch down
 * and up. Returning false leaves the event unconsumed, so the button's click listener still fires.
 */
package zte.com.wilink.location;

import android.view.MotionEvent;
import android.view.View;

import zte.com.wilink.R;

class CancelButtonTouchListener implements View.OnTouchListener{

	final VolumnDialog volumeDialog;
	
	CancelButtonTouchListener(VolumnDialog volumeDialog){
		this.volumeDialog = volumeDialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			volumeDialog.cancelButton.setBackgroundResource(R.drawable.btn_popup_pressd);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			volumeDialog.cancelButton.setBackgroundResource(R.drawable.btn_popup_normal);
		}
		return false;
	}

}
