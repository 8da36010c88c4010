package zte.com.wilink.settings;

import android.view.View;

/**
 * "Update" in the new-version dialog: closes it and downloads the new package from the address
 * the update server gave.
 */
class UpdateConfirmClickListener implements View.OnClickListener {

    final WiLinkSettings settings;

    UpdateConfirmClickListener(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void onClick(View view) {
        settings.dismissDialog(WiLinkSettings.MSG_SHOW_UPDATE);
        settings.startDownload(settings.downloadUrl);
    }
}
