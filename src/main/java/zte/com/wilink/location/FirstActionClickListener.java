/*
 * Click handler that closes the LocationOpenWiFiNewAdd activity by calling its exitActivity
 * method, with no other effect.
 */
package zte.com.wilink.location;

import android.view.View;

class FirstActionClickListener implements View.OnClickListener {
	
    final LocationOpenWiFiNewAdd activity;

    FirstActionClickListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
    
}
