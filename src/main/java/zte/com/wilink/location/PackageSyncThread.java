/*
 * Thread that records the installed apps through AppTrafficDao, using the package manager and
 * content resolver of the listener's context, off the caller's thread.
 */
package zte.com.wilink.location;

import zte.com.wilink.app.AppTrafficDao;

class PackageSyncThread extends Thread {
    final LocationListener listener;

    PackageSyncThread(LocationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        AppTrafficDao.recordInstalledApps(listener.context.getPackageManager(), listener.context.getContentResolver());
        super.run();
    }
}
