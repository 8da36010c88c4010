/*
 * Swaps the VolumnDialog OK button between its pressed and normal backgrounds on touch down and
 * up. Returning false leaves the event unconsumed, so the OK click handler still runs.
 */
package zte.com.wilink.location;

import android.view.MotionEvent;
import android.view.View;

import zte.com.wilink.R;

class OkButtonTouchListener implements View.OnTouchListener{
	final VolumnDialog volumeDialog;
	
	OkButtonTouchListener(VolumnDialog volumeDialog){
		this.volumeDialog = volumeDialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			volumeDialog.okButton.setBackgroundResource(R.drawable.btn_popup_pressd);
		}else if(event.getAction()==MotionEvent.ACTION_UP){
			volumeDialog.okButton.setBackgroundResource(R.drawable.btn_popup_normal);
		}
		return false;
	}
}
