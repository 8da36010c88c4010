/*
 * Click handler that sets the location fragment's selected place to 1 first, so its following
 * button refresh reflects the new choice.
 */
package zte.com.wilink.wifi.subitems;

import android.view.View;

class LocationModeOneListener implements View.OnClickListener {
    final WiFiLocationFragment location;

    LocationModeOneListener(WiFiLocationFragment location) {
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        
        this.location.selectedPlace = 1;
        this.location.updatePlaceButtons();
        
    }
}
