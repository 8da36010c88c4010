/*
 * Like the package cleanup thread, but refreshes the often-used app records using the listener's
 * stored package manager and a content resolver supplied by the caller.
 */
package zte.com.wilink.location;

import android.content.ContentResolver;

import zte.com.wilink.magicBox.AppTrafficDao;

class ResolverCleanupThread extends Thread {
	final LocationListener listener;
	final ContentResolver resolver;

	ResolverCleanupThread(LocationListener listener, ContentResolver resolver) {
		this.listener = listener;
		this.resolver = resolver;
	}

	@Override
	public void run() {
		AppTrafficDao.refreshOftenUsedApps(listener.packageManager,
				resolver);
		super.run();
	}

}
