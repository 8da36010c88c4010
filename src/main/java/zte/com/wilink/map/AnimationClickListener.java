/*
 * Click handler that calls start on the fragment's location client each time the bound view is
 * clicked.
 */
package zte.com.wilink.map;

import android.view.View;

class AnimationClickListener implements View.OnClickListener
{
    final LinkZoneMapFragment fragment;

    AnimationClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.locationClient.start();
    }

}
