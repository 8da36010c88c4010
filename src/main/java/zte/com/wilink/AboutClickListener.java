/*
 * Opens the about screen on click by starting WiLinkAboutActivity from the settings screen's
 * context.
 */
package zte.com.wilink;

import android.content.Intent;
import android.view.View;

import zte.com.wilink.settings.WiLinkAboutActivity;

class AboutClickListener implements View.OnClickListener {

    final WiLinkSettings settings;

    AboutClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        Intent intent = new Intent(settings.context, WiLinkAboutActivity.class);
        settings.startActivity(intent);
    }
}
