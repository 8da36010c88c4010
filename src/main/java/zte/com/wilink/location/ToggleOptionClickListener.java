/*
 * Click handler that flips the owning IntelligentWLAN's optionOn flag, then calls
 * setOptionsVisible(false) on it.
 */
package zte.com.wilink.location;

import android.view.View;

class ToggleOptionClickListener implements View.OnClickListener {

    final IntelligentWLAN owner;

    ToggleOptionClickListener(IntelligentWLAN owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.optionOn = !owner.optionOn;
        owner.setOptionsVisible(false);
    }
}
