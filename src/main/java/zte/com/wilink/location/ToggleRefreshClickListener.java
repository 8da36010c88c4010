/*
 * Click handler that flips the owning IntelligentWLAN's refreshOn flag, then calls its
 * refreshLocations(false).
 */
package zte.com.wilink.location;

import android.view.View;

class ToggleRefreshClickListener implements View.OnClickListener {

    final IntelligentWLAN owner;

    ToggleRefreshClickListener(IntelligentWLAN owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.refreshOn = !owner.refreshOn;
        owner.refreshLocations(false);
    }
}
