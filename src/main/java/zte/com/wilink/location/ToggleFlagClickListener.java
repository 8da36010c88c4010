/*
 * Each click flips timeListExpanded on the owner and redraws the time section through
 * updateTimeVisibility(false).
 */
package zte.com.wilink.location;

import android.view.View;

class ToggleFlagClickListener implements View.OnClickListener {

    final IntelligentWLAN wlan; 

	ToggleFlagClickListener(IntelligentWLAN intelligentwlan)
    {
        wlan = intelligentwlan;
    }

    public void onClick(View view)
    {
        wlan.timeListExpanded = !wlan.timeListExpanded;
        wlan.updateTimeVisibility(false);
    }
}
