/*
 * Opens the settings activity's feedbackAgent on click; while isStartingActivity is set, later
 * taps do nothing.
 */
package zte.com.wilink.settings;

import android.view.View;

class CloudUpgradeClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    CloudUpgradeClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (!settings.isStartingActivity)
        {
            settings.isStartingActivity = true;
            settings.feedbackAgent.open();
        }
    }
}
