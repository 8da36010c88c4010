/*
 * Background thread that records installed apps through AppTrafficDao, reaching the PackageManager
 * and ContentResolver through the loading handler's activity.
 */
package zte.com.wilink;

import zte.com.wilink.app.AppTrafficDao;

class PackageInitThread extends Thread{

	final LoadingHandler handler;
	
	PackageInitThread(LoadingHandler handler){
		
		super();
		
		this.handler = handler;
		
	}
	
	@Override
	public void run() {
		
		AppTrafficDao.recordInstalledApps(handler.activity.getPackageManager(), handler.activity.getContentResolver());
		
		super.run();
	}
	
}
