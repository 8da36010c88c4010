/*
 * Click handler that flips volumeButtonState between 1 and 0 and sets volumeRadioButton's on or
 * off background to match.
 */
package zte.com.wilink.location;

import android.util.Log;
import android.view.View;

import zte.com.wilink.R;

class SecondToggleListener implements View.OnClickListener {
    final LocationOpenWiFiNewAdd activity;

    SecondToggleListener(LocationOpenWiFiNewAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // State 1 turns off; any other value, not only 0, turns on and becomes 1.
        if (this.activity.volumeButtonState == 1) {
            this.activity.volumeRadioButton.setBackgroundResource(R.drawable.btn_off_01);
            this.activity.volumeButtonState = 0;
            Log.i(LocationOpenWiFiNewAdd.TAG, "btn_off_01");
        } else {
            this.activity.volumeRadioButton.setBackgroundResource(R.drawable.btn_on_01);
            this.activity.volumeButtonState = 1;
            Log.i(LocationOpenWiFiNewAdd.TAG, "btn_on_01");
        }
    }
}
