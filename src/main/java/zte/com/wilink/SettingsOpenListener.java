/*
 * Opens the settings activity on click, building the intent from the tab's appContext and starting
 * it from the tab screen.
 */
package zte.com.wilink;

import android.content.Intent;
import android.view.View;

class SettingsOpenListener implements View.OnClickListener {
    final WiLinkTab tab;

    SettingsOpenListener(WiLinkTab tab) {
        this.tab = tab;
    }
    
    public void onClick(View v) {
        Intent intent = new Intent(tab.appContext, WiLinkSettings.class);
        tab.startActivity(intent);
    }
}
