/*
 * Closes the About screen when its back button is clicked, by finishing the activity it holds.
 */
package zte.com.wilink.settings;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {

    final WiLinkAboutActivity activity;

    AboutBackClickListener(WiLinkAboutActivity activity) {
    
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
