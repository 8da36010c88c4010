/*
 * Shows installed non-system apps that have a launcher entry in a grid, and queues an upload task
 * for a chosen app's file with the link-zone service manager. startUpload builds a FileInfo served
 * from the local IP on port 8089. If location management is on, uploadToFriend queues the task at
 * once. Otherwise startUpload installs a new LinkZoneServiceManager that is given this activity
 * and status 0, and onCloudStatusChanged maps 0 back to uploadToFriend. checkFriendAndFinish works
 * the same way with status 1 and finishes when no friend has the local IP. onResume and onPause
 * pair the friend receiver, the friend receiver thread and a delayed handler message, and onPause
 * also clears the shared friend list.
 */
package zte.com.wilink.cloud;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class UploadAppActivity extends Activity implements ZoneStateListener {
	private Button backButton;
	private GridView appGrid;
	Context context;
	private FileInfo uploadItem;
	PackageManager packageManager;
	/**
	 * Raw list of ResolveInfo entries, filled once in onCreate before the grid adapter is set.
	 */
	List appList = new ArrayList();
	AlertDialog dialog;
	String fileName;
	String statusText;
	
	String serverHost;
	private IntentFilter receiverFilter;
	private BroadcastReceiver receiver;
	private UploadAppHandler uploadHandler;
		
	/**
	 * Read once when the activity is built. uploadToFriend and finishIfFriendGone read it again,
	 * because startUpload or checkFriendAndFinish may install a new one in LocationListener.
	 */
	private LinkZoneServiceManager mSerivceManager=LocationListener.getServiceManager();
	/**
	 * Listens for the exit, add and clear friend actions. onCreate must call this before onResume,
	 * because onResume registers both the filter and the receiver built here.
	 */
	private void initReceiver() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("zte.com.linkzone.friend.exit");
		receiverFilter.addAction("zte.com.linkzone.friend.add");
		receiverFilter.addAction("zte.com.linkzone.friend.clear");
		receiver = new UploadAppReceiver(this);
	}

	private View.OnClickListener backListener = new UploadAppCancelListener(this);

	private AdapterView.OnItemClickListener itemListener = new UploadAppItemClickListener(
			this);


	private NotificationManager notificationManager;
	private Notification notification;

	/**
	 * Cancels id 2 before notifying again, so the screen keeps at most one upload notification,
	 * and tapping it opens CloudHistoryActivity. It relies on createNotification having run in
	 * onResume.
	 */
	private void showNotification(String fileName) {
		notificationManager.cancel(2);
		String notifyText = getResources().getString(R.string.new_upload_task);

		Intent notifyIntent = new Intent(getApplicationContext(),CloudHistoryActivity.class);
		PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), 0, notifyIntent, 0);

		notification.setLatestEventInfo(context, fileName, notifyText, intent);
		notificationManager.notify(2, notification);
	}

	final void startUpload(String filePath, final String fileName,
			String filesize) {
		uploadItem = new FileInfo();
		final String localIp = CloudUtil.localIp;
		uploadItem.setIpStr(localIp);
		uploadItem.setFileUrl("http://" + localIp + ":8089" + filePath);
		uploadItem.setFilePath(filePath);
		uploadItem.setFileName(fileName);
		uploadItem.setActionType(0);
		uploadItem.setFileSize(filesize);
		if(LocationListener.isLocationManagementOn())
		{
			uploadToFriend();
		}
		else
		{
			Log.e("UploadAppActivity","mSerivceManager == null , LocationListener.mSerivceManager == null:"+(LocationListener.getServiceManager()==null?"true":"false")+"mContext == null:"+(context==null?"true":"false"));
			// Status 0 tags this manager so that the callback goes to the upload branch of
			// onCloudStatusChanged.
			LocationListener.setServiceManager(new LinkZoneServiceManager(context, this, 0));;
			Log.v("UploadAppActivity","UploadAppActivity delaying....");
		}
	}

	/**
	 * Reports activity.result 1 with RESULT_OK to the caller, then closes the screen.
	 */
	final void returnResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("activity.result", 1);
		this.setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}



	/**
	 * Reloads the manager because a deferred call may have installed a new one. It takes the first
	 * friend whose IP equals the local IP and sets that friend's name as the receiver; with no
	 * match, no receiver is set. If addQueueItem returns false, the user gets a toast; if it
	 * returns true, the notification is shown.
	 */
	private void uploadToFriend() {
		mSerivceManager=LocationListener.getServiceManager();
		List<FriendInfo> friendList = CloudUtil.friends;
		// 获取朋友列表
		FriendInfo friend = null;
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getIp().equals(CloudUtil.localIp)) 
			{
				friend = friendList.get(i);
				break;
			}
		}
		if (friend != null) {
			String reciever = friend.getName();
			uploadItem.setReceiver(reciever);
		}
		boolean b = mSerivceManager.addQueueItem(uploadItem);

		if (!b) {
			Log.i("UploadAppActivity", "ZCloudUtil.mBlockingQueue.addUploadTask(item)");
			Toast.makeText(context, R.string.blockingqueue_off_upper,0).show();
		} else {
			showNotification(uploadItem.getFileName());
		}
	}

	/**
	 * Returns without finishing as soon as any friend has the local IP. A null list, an empty list
	 * or no match ends in returnResult.
	 */
	private void finishIfFriendGone() {
		 mSerivceManager=LocationListener.getServiceManager();
		List<FriendInfo> friendList = CloudUtil.friends;
		// 获取朋友列表
		if (friendList != null && friendList.size() > 0) {
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getIp().equals(CloudUtil.localIp)) {
					return;
				}

			}
		}
		returnResult();
	}
	/**
	 * Same deferral as startUpload, but with 1, the status onCloudStatusChanged maps to
	 * finishIfFriendGone.
	 */
	final void checkFriendAndFinish() {
		if(LocationListener.isLocationManagementOn())
		{
			finishIfFriendGone();
		}
		else
		{
			Log.e("UploadAppActivity","mSerivceManager == null , LocationListener.mSerivceManager == null:"+(LocationListener.getServiceManager()==null?"true":"false")+"mContext == null:"+(context==null?"true":"false"));
			LocationListener.setServiceManager(new LinkZoneServiceManager(context, this, 1));;
			Log.v("UploadAppActivity","UploadAppActivity delaying....");
		}
	}
	/**
	 * Rebuilt on every onResume with a fresh timestamp, and flagged to auto-cancel when tapped,
	 * show lights and keep alerting.
	 */
	private void createNotification() {
		notification = new Notification(R.drawable.notification_icon,getResources().getString(R.string.new_upload_task),Calendar.getInstance().getTimeInMillis());

		// 设置Notification留言条的参数 
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 显示指示灯
		notification.flags |= Notification.FLAG_INSISTENT; // 持续提醒
	}
	
	
	/**
	 * Status 0 resumes a pending upload and 1 runs the friend check. Any other value is ignored.
	 */
	@Override
	public void onCloudStatusChanged(int status){
		if(status==0){
			uploadToFriend();
		}else if(status==1){
			finishIfFriendGone();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.upload_app_activity);
		backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(backListener);
		appGrid = (GridView) findViewById(R.id.app_list);
		packageManager = getPackageManager();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		/**
		 * just show third party apps.
		 */
		Intent filter = new Intent(Intent.ACTION_MAIN, null);
		// A MAIN intent with the LAUNCHER category matches only activities that appear in the
		// launcher, so apps without one are never listed.
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> temp = packageManager.queryIntentActivities(filter, 0);
		for (int i = 0, len = temp.size(); i < len; i++) {
			PackageInfo packageInfo;
			try {
				packageInfo = packageManager.getPackageInfo(temp.get(i).activityInfo.applicationInfo.packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// A package that disappears between the query and this lookup is skipped rather
				// than stopping the scan.
				continue;
			}
			// Only display the non-system app info
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				// Added only when the FLAG_SYSTEM bit is clear. That flag is a single bit, so the
				// masked value is either 0 or the flag itself.
				appList.add(temp.get(i));
			}
		}
		appGrid.setAdapter(new SharedAppAdapter(this));
		appGrid.setOnItemClickListener(itemListener);
		initReceiver();

	}


	@Override
	protected void onPause() {
		// Undoes what onResume set up. It stops the friend receiver thread, drops any pending
		// message 0, unregisters the receiver and empties CloudUtil.friends.
		mSerivceManager.setFriendReceiverThreadStatus(false);
		if (uploadHandler != null) uploadHandler.removeMessages(0);
		unregisterReceiver(receiver);
		CloudUtil.clearFriends();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The handler is rebuilt on each resume, and its message 0 is sent after 4000 ms unless
		// onPause removes it first.
		createNotification();
		registerReceiver(receiver, receiverFilter);
		mSerivceManager.setFriendReceiverThreadStatus(true);

		uploadHandler = new UploadAppHandler(this);
		uploadHandler.sendEmptyMessageDelayed(0, 4000L);
		super.onResume();
	}

}
