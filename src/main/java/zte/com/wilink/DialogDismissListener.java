/*
 * On click, dismisses managed dialog 2 of the settings screen, the same id DialogCloseListener
 * dismisses.
 */
package zte.com.wilink;

import android.view.View;

//dialog handler
class DialogDismissListener implements View.OnClickListener {
    final WiLinkSettings settings;

    DialogDismissListener(WiLinkSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onClick(View v) {
        settings.dismissDialog(2);
    }
}
