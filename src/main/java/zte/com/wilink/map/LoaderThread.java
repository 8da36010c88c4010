/*
 * Background thread that runs the fragment's offline database check, raising the static
 * dbLoadStarted flag while the check runs.
 */
package zte.com.wilink.map;

class LoaderThread extends Thread
{
    final LinkZoneMapFragment.Loader loader;


    LoaderThread(LinkZoneMapFragment.Loader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public void run()
    {
        LinkZoneMapFragment.dbLoadStarted = true;
        loader.fragment.checkOfflineDb();
        LinkZoneMapFragment.dbLoadStarted = false;
    }

}
