/*
 * Click handler that opens the user agreement screen from the settings activity it holds, unless
 * that activity's starting flag is already set.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.view.View;

class SettingsUserAgreementClickListener implements android.view.View.OnClickListener {

    final WiLinkSettings settings;

    SettingsUserAgreementClickListener(WiLinkSettings settings2) {
        settings = settings2;
    }

    @Override
    public void onClick(View view) {
        // Setting the shared flag before launching makes repeated taps start only one agreement
        // screen; this listener never clears it.
        if (!settings.isStartingActivity) {
            settings.isStartingActivity = true;
            Intent intent = new Intent(settings.appContext, WiLinkUserAgreementActivity.class);
            settings.startActivity(intent);
        }
    }
}
