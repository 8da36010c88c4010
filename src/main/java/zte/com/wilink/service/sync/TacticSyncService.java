/*
 * Runs the sync engine on a background looper thread. Each start command posts a start message to
 * the main handler. The worker handler merges queued start requests and runs one sync pass. It
 * then tells the main handler that sync is done, but only when no further start request is
 * waiting.
 */
package zte.com.wilink.service.sync;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class TacticSyncService extends Service {
	private static final String TAG = "TacticDataSyncService";
	private static final int MSG_START_SYNC = 1;
	private static final int MSG_CHECK_DONE = 2;
	private Handler mainHandler = new SyncServiceHandler(this);
	private HandlerThread workThread;
	SyncHandler workHandler;
	private TacticDataSyncEngine engine;

	@Override
	public void onCreate() {
		super.onCreate();
		workThread = new HandlerThread("workThread");
		workThread.start();
		
		// The worker handler uses workThread's looper, so engine.runSync runs off the main thread.
		workHandler = new SyncHandler(workThread.getLooper());
		engine = new TacticDataSyncEngine(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "enter sync service on start command");
		mainHandler.sendEmptyMessage(MSG_START_SYNC);
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "sync service destroy");
		// Quitting the looper ends workThread, and any queued sync messages are dropped.
		workHandler.getLooper().quit();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class SyncHandler extends Handler {
		SyncHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_START_SYNC: {
				// Start requests queued while an earlier pass ran are removed, so they merge into
				// this single pass.
				cancelPendingSync(this);
				Log.d(TAG, "syncEngine start");
				engine.runSync();
				sendEmptyMessage(MSG_CHECK_DONE);
				super.handleMessage(msg);
				break;
			}
			case MSG_CHECK_DONE: //通知主线程同步完成
				// If another start is already queued, completion is not reported yet; otherwise
				// the main handler is notified and the case falls through to default.
				if (!hasMessages(MSG_START_SYNC)) {
					mainHandler.sendEmptyMessage(MSG_CHECK_DONE);
				} else {
					break;
				}
			default:
				super.handleMessage(msg);
				break;				
			}
		}
		
	}
	
	/**
	 * cancel any pending sync messages
	 */
	final void cancelPendingSync(Handler handler) {
		if (handler.hasMessages(MSG_START_SYNC)) {
			handler.removeMessages(MSG_START_SYNC);
		}
	}
}
