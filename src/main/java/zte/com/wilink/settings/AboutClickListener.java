/*
 * Opens the about screen on click, guarded by the settings activity's shared isStartingActivity
 * flag: while that flag is set, later taps start nothing.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.view.View;

class AboutClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    AboutClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (!settings.isStartingActivity)
        {
            // The flag is set before startActivity, so a second tap during the launch is ignored.
            settings.isStartingActivity = true;
            Intent aboutIntent = new Intent(settings.appContext, WiLinkAboutActivity.class);
            settings.startActivity(aboutIntent);
        }
    }
}
