/*
 * Item click handler that looks up the clicked position in the list given at construction and
 * shows that hotspot on the fragment.
 */
package zte.com.wilink.map;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import zte.com.wilink.domain.HotSpot;

class HotSpotItemClickListener implements AdapterView.OnItemClickListener
{
    final LinkZoneMapFragment fragment;
    final List spots;


    HotSpotItemClickListener(LinkZoneMapFragment fragment, List list)
    {
        this.fragment = fragment;
        spots = list;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long id)
    {
        // Entries must be HotSpots in adapter order, or the cast fails.
        HotSpot hotSpot = (HotSpot) spots.get(position);

        fragment.showHotspotInfo(hotSpot);
    }

}
