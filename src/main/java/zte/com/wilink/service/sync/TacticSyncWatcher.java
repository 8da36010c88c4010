/*
 * Background service that watches three content URIs and everything below them. It starts the sync
 * service once when created, and again on every change it is notified of. The observers are
 * registered in onCreate and unregistered in onDestroy.
 */
package zte.com.wilink.service.sync;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;

public class TacticSyncWatcher extends Service {
	private ArrayList<SyncContentObserver> observers = new ArrayList<SyncContentObserver>();
	private ContentResolver resolver;
	
	@Override
	public void onCreate() {
		super.onCreate();
		resolver = getContentResolver();
		registerObservers();
		startSyncService();
	}
	
	private void registerObservers() {
		registerObserver(resolver, Uri.parse("content://zte.com.wilink/plan"));
		registerObserver(resolver, Uri.parse("content://zte.com.wilink/location"));
		registerObserver(resolver, Uri.parse("content://zte.com.wilink/location_lac_cid"));
	}

	private void registerObserver(ContentResolver resolver, Uri uri) {
		// The Handler is bound to the thread running onCreate, so onChange runs on that thread.
		SyncContentObserver observer = new SyncContentObserver(new Handler());
		// Passing true also reports changes to URIs below each path.
		resolver.registerContentObserver(uri, true, observer);
		observers.add(observer);
	}

	private void startSyncService() {
		SyncHelper.startSyncService(this);
	}
	

	@Override
	public void onDestroy() {
		unregisterObservers();
		super.onDestroy();
	}
	
	private void unregisterObservers() {
		for (SyncContentObserver observer : observers) {
			resolver.unregisterContentObserver(observer);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class SyncContentObserver extends ContentObserver {

		public SyncContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Every change, including the app's own writes, sends another start request to the
			// sync service.
			startSyncService();
		}
		
		
	}
}
