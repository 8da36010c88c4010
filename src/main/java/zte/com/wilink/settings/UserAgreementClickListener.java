/*
 * Opens the user agreement screen from the about activity on each click, with no guard against
 * repeated taps.
 */
package zte.com.wilink.settings;

import android.content.Intent;
import android.view.View;

class UserAgreementClickListener implements View.OnClickListener
{
    final WiLinkAboutActivity activity;
    UserAgreementClickListener(WiLinkAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, WiLinkUserAgreementActivity.class);
        activity.startActivity(intent);
    }
}
