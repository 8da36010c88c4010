/*
 * Click listener bound to one dialog id at construction; each click passes that stored id to the
 * settings screen's dismissDialog.
 */
package zte.com.wilink.settings;

import android.view.View;

class DismissDialogWithIdListener implements android.view.View.OnClickListener {

    final int dialogId;
    final WiLinkSettings settings;

    DismissDialogWithIdListener(WiLinkSettings settings2, int i) {
        settings = settings2;
        dialogId = i;
    }

    @Override
    public void onClick(View view) {
        settings.dismissDialog(dialogId);
    }
}
