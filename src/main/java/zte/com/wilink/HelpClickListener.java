/*
 * Opens the help screen from settings on click, with the is_start_activity extra set to false in
 * the intent.
 */
package zte.com.wilink;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
    final WiLinkSettings settings;

    HelpClickListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        Intent intent = new Intent(settings.context, HelpTab.class);
        intent.putExtra("is_start_activity",false);
        settings.startActivity(intent);
    }
}
