/*
 * Starts a forced version check that ignores the once-a-day limit, spins the refresh icon with a
 * rotation animation and disables the check row, so it cannot be tapped while the icon spins.
 */
package zte.com.wilink.settings;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import zte.com.wilink.R;

class RefreshVersionClickListener implements View.OnClickListener
{
    final WiLinkAboutActivity activity;
    RefreshVersionClickListener(WiLinkAboutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        CheckVersionManager.getInstance().checkVersion(false);
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.refresh_rotate);
        // Linear interpolation keeps the spin at a constant speed instead of easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        activity.refreshIcon.startAnimation(rotate);
        activity.refreshIcon.setVisibility(View.VISIBLE);
        activity.checkLayout.setEnabled(false);
    }
}
