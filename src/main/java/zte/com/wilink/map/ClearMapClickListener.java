/*
 * Click handler that leaves search mode: it hides the search bar, restores the location and
 * view-mode buttons, and removes the POI overlay from the map.
 */
package zte.com.wilink.map;

import android.view.View;

// 清除地图上的搜索点
class ClearMapClickListener implements View.OnClickListener
{
    final LinkZoneMapFragment fragment;

    ClearMapClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.searchLayout.setVisibility(View.GONE);
        fragment.myLocationButton.setVisibility(View.VISIBLE);
        fragment.viewChangeButton.setVisibility(View.VISIBLE);
        fragment.poiOverlay.removeFromMap();
    }
}
