/*
 * Opens the introduction screen on click, guarded by the settings activity's shared
 * isStartingActivity flag: while it is set, later taps start nothing.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.view.View;

class IntroductionClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    IntroductionClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (!settings.isStartingActivity)
        {
            // The flag is set before startActivity, so a quick second tap is ignored.
            settings.isStartingActivity = true;
            Intent introIntent = new Intent(settings.appContext, WiLinkIntroductionActivity.class);
            settings.startActivity(introIntent);
        }
    }
}
