package zte.com.wilink.map;

/**
 * Runs when the map tab is shown again and the map already exists: brings the offline data of the
 * current city up to date (unless a load is already running), then shows the map that the
 * snapshot hid when the tab was left, and refreshes the hotspots.
 */
class OfflineLoadRunnable implements Runnable
{
    final LinkZoneMapFragment fragment;

    OfflineLoadRunnable(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (!LinkZoneMapFragment.dbLoadStarted && fragment.city != null)
        {
            LinkZoneMapFragment.dbLoadStarted = true;
            fragment.checkOfflineDb();
            LinkZoneMapFragment.dbLoadStarted = false;
        }

        fragment.mapHandler.removeMessages(4);
        fragment.mapHandler.sendEmptyMessage(4);
        fragment.mapHandler.removeMessages(5);
        fragment.mapHandler.sendEmptyMessage(5);
    }

}
