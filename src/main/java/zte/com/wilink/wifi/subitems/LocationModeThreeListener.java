/*
 * Click handler that sets the location fragment's selected place to 3, then has it refresh its
 * place buttons to match.
 */
package zte.com.wilink.wifi.subitems;

import android.view.View;

class LocationModeThreeListener implements View.OnClickListener {
    final WiFiLocationFragment location;

    LocationModeThreeListener(WiFiLocationFragment location) {
        this.location = location;
    }

    public void onClick(View view) {
        
        this.location.selectedPlace = 3;
        this.location.updatePlaceButtons();
        
    }
}
