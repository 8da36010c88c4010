/*
 * Thread that refreshes the often-used app records through the listener context's package manager
 * and content resolver, away from the calling thread.
 */
package zte.com.wilink.location;

import zte.com.wilink.magicBox.AppTrafficDao;

class PackageCleanupThread extends Thread {
	final LocationListener listener;

	PackageCleanupThread(LocationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		AppTrafficDao.refreshOftenUsedApps(
				listener.context.getPackageManager(),
				listener.context.getContentResolver());
		super.run();
	}

}
