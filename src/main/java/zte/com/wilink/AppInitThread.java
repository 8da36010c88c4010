/*
 * Runs AppTrafficDao.refreshOftenUsedApps on its own thread, once start() is called, using the
 * loading activity's PackageManager and ContentResolver.
 */
package zte.com.wilink;

import zte.com.wilink.magicBox.AppTrafficDao;

class AppInitThread extends Thread {
    final LoadingActivity activity;

    AppInitThread(LoadingActivity act) {
        super();
        activity = act;
    }

    @Override
    public void run() {
        AppTrafficDao.refreshOftenUsedApps(activity.getPackageManager(),
                activity.getContentResolver());
        super.run();
    }
}
