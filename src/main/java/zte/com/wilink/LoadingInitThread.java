/*
 * Refreshes often-used apps through AppTrafficDao on its own thread, reaching the PackageManager
 * and ContentResolver through the LoadingHandler's activity.
 */
package zte.com.wilink;

import zte.com.wilink.magicBox.AppTrafficDao;

class LoadingInitThread extends Thread {
    
    final LoadingHandler owner;

    LoadingInitThread(LoadingHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        AppTrafficDao.refreshOftenUsedApps(owner.activity.getPackageManager(),
                owner.activity.getContentResolver());
        super.run();
    }
}
