/*
 * Click handler that sets the location fragment's selected place to 2, then has it refresh its
 * place buttons to match.
 */
package zte.com.wilink.wifi.subitems;

import android.view.View;

class LocationModeTwoListener implements View.OnClickListener {
    final WiFiLocationFragment location;

    LocationModeTwoListener(WiFiLocationFragment location) {
        this.location = location;
    }

    public void onClick(View view) {
        
        this.location.selectedPlace = 2;
        this.location.updatePlaceButtons();
        
    }
}
