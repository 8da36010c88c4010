/*
 * Dismisses the settings screen's managed dialog with id 2 on click.
 */
package zte.com.wilink;

import android.view.View;

class DialogCloseListener implements View.OnClickListener {

    final WiLinkSettings settings;

    DialogCloseListener(WiLinkSettings settings) {
        this.settings = settings;
    }

    public void onClick(View v) {
        settings.dismissDialog(2);
    }
}
