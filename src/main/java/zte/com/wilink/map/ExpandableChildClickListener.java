/*
 * Maps a child click in the expandable access point list to its entry and shows that entry's
 * hotspot on the fragment.
 */
package zte.com.wilink.map;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener
{
    final LinkZoneMapFragment fragment;

    ExpandableChildClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
            int arg3, long arg4)
    {
        // arg2 is the group and arg3 the child position: group 0 reads sharedAps, group 1
        // operatorAps, and an empty list is skipped.
        if (arg2 == 0)
        {
            if (fragment.sharedAps.size() > 0)
            {
                ApInfoBean apInfoBean = fragment.sharedAps.get(arg3);
                fragment.showHotspotInfo(apInfoBean.hotSpot);
            }
        }
        if (arg2 == 1)
        {
            if (fragment.operatorAps.size() > 0)
            {
                ApInfoBean apInfoBean = fragment.operatorAps.get(arg3);
                fragment.showHotspotInfo(apInfoBean.hotSpot);
            }
        }
        // Returning false reports the click as not handled.
        return false;
    }
}
