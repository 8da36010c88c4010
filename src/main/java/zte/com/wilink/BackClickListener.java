/*
 * Closes the settings screen on click, logging the press under the settings tag first.
 */
package zte.com.wilink;

import android.util.Log;
import android.view.View;

class BackClickListener implements View.OnClickListener {

    final WiLinkSettings settings;

    BackClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        Log.i("WiLinkSettings", "wilink_settings_back_button onClick");
        settings.finish();
    }
}
