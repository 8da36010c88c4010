/*
 * Thread that records the installed apps through AppTrafficDao, using the listener's
 * packageManager field and the resolver given at construction, so the listener's context is not
 * read during the run.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;

import zte.com.wilink.app.AppTrafficDao;

class ResolverSyncThread extends Thread {
    final LocationListener listener;
    private final ContentResolver resolver;

    ResolverSyncThread(LocationListener listener, ContentResolver resolver) {
        super();
        this.listener = listener;
        this.resolver = resolver;
    }

    @Override
    public void run() {
        AppTrafficDao.recordInstalledApps(listener.packageManager, resolver);
        super.run();
    }
}
