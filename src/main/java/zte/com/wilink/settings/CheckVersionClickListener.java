/*
 * Each click asks the settings activity's shareController to show, passing the activity and false.
 */
package zte.com.wilink.settings;

import android.view.View;

class CheckVersionClickListener implements View.OnClickListener
{
    final WiLinkSettings settings;
    CheckVersionClickListener(WiLinkSettings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        settings.shareController.show(settings, false);
    }
}
