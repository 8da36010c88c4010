/*
 * Handles the loading screen's message 0. It reads the saved version string, resets the service
 * manager's screen-on count when a manager exists, opens either the main tab screen or the help
 * screen, and finishes the loading activity. Only the help path starts PackageInitThread, which
 * records installed apps in the background through this handler's activity.
 */
package zte.com.wilink;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import zte.com.wilink.location.LocationListener;

/**
 * Loading页面Handler逻辑
 */
public class LoadingHandler extends Handler {

	final LoadingActivity activity;

	/**
	 * @param activity
	 *            Loading的Activity
	 */
	public LoadingHandler(LoadingActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * @param msg
	 *            界面消息，含需要处理的消息ID。收到消息0时，启动WiLinkTab或HelpTab，
	 *            并结束Loading页面。
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Log.i("LoadingActivity",
					"HANDLE MESSAGE 0, mSerivceManager.isServiceConnected(),START ACTIVITY");
			
			// The preferences object is stored on the activity itself, so the activity and this
			// handler share it.
			activity.preferences = activity.getSharedPreferences("Planning", Context.MODE_PRIVATE);
			
			String ver = activity.preferences.getString("version", null);
				if(LocationListener.getServiceManager() != null){
					LocationListener.getServiceManager().resetScreenOnNum();
				}else{
					Log.e("LoadingActivity",
							"HANDLE MESSAGE 0, mSerivceManager == null");
				}
				
				// Only an exact match with the fixed version string skips the help screen; a
				// missing key (null) or any other value shows it.
				if(ver != null && ver.equals("1.1.12")){
					Intent intent = new Intent(activity.getApplicationContext(),
							WiLinkTab.class);
					activity.startActivity(intent);
				}else{
					Intent intent = new Intent(activity.getApplicationContext(),
							HelpTab.class);
					activity.startActivity(intent);
					
					new PackageInitThread(this).start();
				}
				
				// Runs on both branches, so the loading screen is finished once message 0 has been
				// handled.
				activity.finish();

			break;

		default:
			break;

		}
	}

}
