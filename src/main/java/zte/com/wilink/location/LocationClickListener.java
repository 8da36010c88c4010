/*
 * Calls the owning IntelligentWLAN's doFinish when its view is clicked and does nothing else.
 */
package zte.com.wilink.location;

import android.view.View;

class LocationClickListener implements View.OnClickListener {

    final IntelligentWLAN wlan;

    LocationClickListener(IntelligentWLAN intelligentwlan)
    {
        wlan = intelligentwlan;
    }

    public void onClick(View view)
    {
        wlan.doFinish();
    }
}
