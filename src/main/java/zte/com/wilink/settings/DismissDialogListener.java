/*
 * Click listener that closes the settings screen's MSG_SHOW_UPDATE dialog through dismissDialog,
 * whichever view was clicked.
 */
package zte.com.wilink.settings;

import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {

    final WiLinkSettings settings;

    DismissDialogListener(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void onClick(View view) {
        settings.dismissDialog(WiLinkSettings.MSG_SHOW_UPDATE);
    }
}
