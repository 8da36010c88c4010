/*
 * Dismisses the settings screen's managed dialog with id 1 when its view is clicked.
 */
package zte.com.wilink;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final WiLinkSettings settings;

    DialogCancelListener(WiLinkSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(View v) {
        settings.dismissDialog(1);
    }
}
