/*
 * Click handler that asks the fragment to toggle its view mode each time the bound view is
 * clicked.
 */
package zte.com.wilink.map;

import android.view.View;

class FragmentActionClickListener implements View.OnClickListener
{
    final LinkZoneMapFragment fragment;

    FragmentActionClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.toggleViewMode();
    }

}
