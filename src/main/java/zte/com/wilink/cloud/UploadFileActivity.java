/*
 * A file browser that lists a directory as FileItem rows and queues the chosen file for upload
 * with the link-zone service manager. initPath reads the start directory from the bundle and falls
 * back to /mnt. scanDirectory turns a directory into a sorted list, and refresh and the back key
 * move between directories by refilling the one fileItems list that the adapter holds.
 * uploadSelectedFile and checkFriendAndFinish act at once when location management is on.
 * Otherwise they install a LinkZoneServiceManager tagged 0 or 1, which onCloudStatusChanged maps
 * to uploadToFriend or finishIfFriendGone. onResume and onPause pair the friend receiver, the
 * friend receiver thread and a handler message sent after 4 seconds.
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
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.FileHelper;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FileItem;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class UploadFileActivity extends Activity implements ZoneStateListener{
	private Button backButton;
	private ListView fileList;
	/**
	 * The adapter is built on this same instance, so refresh clears and refills it in place
	 * instead of replacing it.
	 */
	ArrayList fileItems;
	private ItemAdapter adapter;
	File selectedFile;
	/**
	 * Only a successful listing updates this, and the back key takes its parent from it.
	 */
	String currentPath;
	private FileInfo uploadItem;
	Context context;
	AlertDialog dialog;
	private LinkZoneServiceManager mSerivceManager=LocationListener.getServiceManager();
	private IntentFilter receiverFilter;
	private BroadcastReceiver receiver;
	private UploadFileHandler uploadHandler;
	private NotificationManager notificationManager;
	private Notification notification;

	private View.OnClickListener backListener = new FinishOnClickListener(this);

	private AdapterView.OnItemClickListener itemListener = new UploadFileItemClickListener(this);
	/**
	 * Holds the last item buildFileItem made; each call overwrites it.
	 */
	private FileItem tempItem;

	private void initReceiver() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("zte.com.linkzone.friend.exit");
		receiverFilter.addAction("zte.com.linkzone.friend.add");
		receiverFilter.addAction("zte.com.linkzone.friend.clear");
		receiver = new FriendEventReceiver(this);
	}

	/**
	 * Returns a sorted list, or null when the path is not a directory or cannot be listed. A
	 * missing path or a non-directory also calls showUploadDialog(1), which finishes the screen.
	 * If exists() throws, the scan retries on the parent. The parent entry is added unless the
	 * parent is null or "/", so /mnt/sdcard gets one and /mnt does not.
	 */
	private ArrayList scanDirectory(File path) {
		Log.v("UploadFileActivity", "getFileList");ArrayList
		temp = null;
		try {
			if (!path.exists()) {
				showUploadDialog(1,null);
			}
		} catch (Exception e) {
			return scanDirectory(path.getParentFile());
		}
		if (!path.isDirectory()) {
			showUploadDialog(1,
					null);
		} else {
			final File[] fileList = path.listFiles();
			if (fileList != null) {
				currentPath = path.getAbsolutePath();
				// The capacity of 2 more than the file count leaves room for the parent entry.
				temp = new ArrayList(fileList.length + 2);
				if (path.getParentFile() != null
						&& !path.getParentFile().toString().equals("/")) {
					addParentEntry(temp);
				}
				for (File file : fileList) {
					FileItem tempinfo = buildFileItem(file);
					if (tempinfo != null) {
						Log.v("UploadFileActivity", "temp.add(tempinfo)");
						temp.add(tempinfo);
					}
				}
				// Sorts the whole list, the parent entry included, by FileItem's own ordering.
				Collections.sort(temp);
				return temp;
			} else {
				Log.e("UploadFileActivity", "mFileList==null");
			}
		}
		return temp;
	}

	/**
	 * Code 0 shows a confirmation dialog titled with data.get(0), so data must then be non-null
	 * and its first element a CharSequence. Any other code returns activity.result 0 with
	 * RESULT_OK and finishes the screen.
	 */
	final void showUploadDialog(int ResultCode, ArrayList data) {
		Log.v("UploadFileActivity", "finishAndturn,ResultCode:" + ResultCode);
		switch (ResultCode) {
		case 0:
			View view = LayoutInflater.from(this).inflate(
					R.layout.simple_dialog, null);
			TextView summry = (TextView) view.findViewById(R.id.summry);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText((CharSequence) data.get(0));
			summry.setText(R.string.upload_this_file);
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			dialog = new AlertDialog.Builder(this).setInverseBackgroundForced(
					true).create();
			// Zero spacing lets the inflated layout fill the whole dialog.
			dialog.setView(view, 0, 0, 0, 0);
			dialog.show();
			btn_ok.setOnClickListener(new CancelTaskOnClickListener(
					this));
			btn_cancel.setOnClickListener(new CancelTaskListener(
					this));
			break;
		default:
			Intent returnIntent = new Intent();
			returnIntent.putExtra("activity.result",
					0);
			this.setResult(Activity.RESULT_OK, returnIntent);
			finish();
			break;
		}
	}
	@Override
	public void onCloudStatusChanged(int status){


		// Status 0 resumes the pending upload and 1 runs the friend check. Other values are
		// ignored.
		if(status==0){
			uploadToFriend();
		}else if(status==1){
			finishIfFriendGone();
		}
	}

	/**
	 * A null bundle or a missing PATH both give /mnt. A null scan result becomes an empty list, so
	 * the adapter always gets a non-null list.
	 */
	private void initPath(Bundle bundle) {
		if (bundle == null) {
			Log.e("UploadFileActivity", "Can found Bundle");
			currentPath = "/mnt";
		} else {
			currentPath = bundle.getString("PATH") == null ? "/mnt"
					: bundle.getString("PATH");
		}
		Log.i("UploadFileActivity", "init,path=" + currentPath);
		fileItems=scanDirectory(new File(currentPath));
		if (fileItems == null) {
			fileItems = new ArrayList();
		}
		adapter = new ItemAdapter(this, fileItems);

	}

	private void showNotification(String fileName) {
		// Reusing id 2 replaces any earlier upload notification. It needs the notification built
		// by createNotification in onResume.
		notificationManager.cancel(2);
		String notifyText = getResources().getString(R.string.new_upload_task);

		Intent notifyIntent = new Intent(getApplicationContext(),
				CloudHistoryActivity.class);
		PendingIntent intent = PendingIntent.getActivity(
				getApplicationContext(), 0, notifyIntent, 0);

		notification.setLatestEventInfo(context, fileName, notifyText, intent);
		notificationManager.notify(2, notification);
	}

	/**
	 * The back row uses the folder icon with isSelected true and iconType 0. It has no file, so it
	 * cannot be taken for a real entry.
	 */
	private void addParentEntry(ArrayList fileInfos) {
		FileItem parentItem = new FileItem();
		parentItem.name = "...返回上级目录";
		parentItem.fileType = R.drawable.ico_folder;
		parentItem.isSelected = true;
		parentItem.iconType = 0;
		fileInfos.add(parentItem);
	}

	/**
	 * Returns null for files that do not exist and for /mnt/obb, /mnt/asec and /mnt/secure, so
	 * those are left out of the listing. modifyTime receives the absolute path, and path receives
	 * the modified date as MM-dd; a file changed on 3 March shows "03-03".
	 */
	private FileItem buildFileItem(File target) {
		String extension;
		FileItem temp;
		if (!target.exists()) {
			return null;
		}
		extension = CloudUtil.getFileExtension(target);
		if (target.getAbsolutePath().equals("/mnt/obb")
				|| target.getAbsolutePath().equals("/mnt/asec")
				|| target.getAbsolutePath().equals("/mnt/secure")) {
			return null;
		}
		tempItem = new FileItem();
		tempItem.modifyTime = target.getAbsolutePath();
		tempItem.file = target;
		tempItem.name = target.getName();
		tempItem.size = FileHelper.formatFileSize(target.length());
		tempItem.path = "" + (new SimpleDateFormat("MM-dd")).format(target.lastModified());

		// Files get an icon chosen by extension through a type index, while directories always get
		// the folder icon.
		if (target.isFile()) {
			int fileTypeIndex = CloudUtil.getFileTypeIndex(extension);
			tempItem.fileType =CloudUtil.getFileIcon(fileTypeIndex);
		} else {
			tempItem.fileType = R.drawable.ico_folder;
		}
		// Both flags take target.isFile(): true for files and false for directories.
		tempItem.isSelected = target.isFile();
		tempItem.isFolder = target.isFile();
		return tempItem;
	}
	/**
	 * Returns activity.result 1, where showUploadDialog's default branch returns 0.
	 */
	final void finishAndturn() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("activity.result", 1);
		this.setResult(Activity.RESULT_OK, returnIntent);
		finish();
	}


	/**
	 * selectedFile must be set before this runs. The task is kept in uploadItem so that a deferred
	 * uploadToFriend can queue it after the callback.
	 */
	final void uploadSelectedFile() {
		uploadItem = new FileInfo();
		final String localIp = CloudUtil.localIp;
		uploadItem.setIpStr(localIp);
		uploadItem.setFileUrl("http://" + localIp + ":8089"+ selectedFile.getAbsolutePath());
		uploadItem.setFilePath(selectedFile.getAbsolutePath());
		uploadItem.setFileName(selectedFile.getName());
		uploadItem.setFileSize(FileHelper.formatFileSize(selectedFile.length()));
		uploadItem.setActionType(0);
		if (LocationListener.isLocationManagementOn()) {
			uploadToFriend();
		} else {
			// Status 0 routes the later callback to uploadToFriend.
			LocationListener.setServiceManager(new LinkZoneServiceManager(context, this, 0));
			Log.v("UploadFileActivity", "UploadFileActivity delaying....");
		}
	}

	/**
	 * On success the rows are copied into fileItems and the adapter is told to redraw. On null the
	 * list stays as it was and a no-permission toast is shown. A missing path may already have
	 * finished the screen inside scanDirectory.
	 */
	final void refresh(File file) {
		ArrayList t;
		t = scanDirectory(file);
		Log.i("UploadFileActivity", "reFresh after getFileList");
		if (t != null) {
			fileItems.clear();
			// Copied one by one so that the adapter keeps its own list instance.
			for (FileItem item : (ArrayList<FileItem>) t) {
				fileItems.add(item);
			}
			logPath();
			adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this,
					getResources()
							.getString(R.string.no_permission_can_not_open_it),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The loop has no break, so the last friend whose IP equals the local IP becomes the receiver.
	 * With no match, no receiver is set. If addQueueItem returns false the user gets a toast; if
	 * it returns true the notification is shown.
	 */
	private void uploadToFriend() {
		mSerivceManager=LocationListener.getServiceManager();
		List<FriendInfo> friendList = CloudUtil.friends;
		// 获取朋友列表
		FriendInfo friend = null;
		for (int i = 0; i < friendList.size(); i++) {

			if (friendList.get(i).getIp().equals(CloudUtil.localIp)) {
				friend = friendList.get(i);
			}

		}
		if (friend != null) {
			String reciever = friend.getName();
			uploadItem.setReceiver(reciever);
		}
		boolean b = mSerivceManager.addQueueItem(uploadItem);

		if (!b) {
			Log.i("UploadFileActivity", "ZCloudUtil.mBlockingQueue.addUploadTask(item)");
			Toast.makeText(context, R.string.blockingqueue_off_upper,0).show();
		} else {
			showNotification(uploadItem.getFileName());
		}
	}

	/**
	 * Any friend with the local IP keeps the screen open. A null list, an empty list or no match
	 * returns activity.result 1 and finishes.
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
		finishAndturn();
	}

	/**
	 * The 1 makes a later onCloudStatusChanged(1) run finishIfFriendGone.
	 */
	final void checkFriendAndFinish() {
		if(LocationListener.isLocationManagementOn())
		{
			finishIfFriendGone();
		}
		else
		{
			Log.e("UploadFileActivity","mSerivceManager == null , LocationListener.mSerivceManager == null:"+(LocationListener.getServiceManager()==null?"true":"false")+"mContext == null:"+(context==null?"true":"false"));
			LocationListener.setServiceManager(new LinkZoneServiceManager(context, this, 1));
			Log.v("UploadFileActivity","UploadAppActivity delaying....");
				}
	}
	/**
	 * Called only after a rescan succeeds, to log the new current path.
	 */
	private void logPath() {
		Log.i("UploadFileActivity", "GetFileList path is :"+ currentPath);
		if (currentPath.toString().substring(4).equals("")) {}
	}
	/**
	 * Rebuilt on each onResume with a fresh timestamp, and flagged to auto-cancel, show lights and
	 * keep alerting.
	 */
	private void createNotification() {
		notification = new Notification(R.drawable.notification_icon,
				getResources().getString(R.string.new_upload_task),
				Calendar.getInstance().getTimeInMillis());

		// 设置Notification留言条的参数
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动消失
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 显示指示灯
		notification.flags |= Notification.FLAG_INSISTENT; // 持续提醒
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initPath must run before setAdapter, because it builds the adapter that is set here.
		super.onCreate(savedInstanceState);
		Log.v("UploadFileActivity", "onCreate");
		context = getApplicationContext();
		setContentView(R.layout.upload_file_activity);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		backButton = (Button) findViewById(R.id.back_button);
		// The start path is read from the "UploadFile_BundleExtra" bundle extra.
		Bundle bundle = getIntent().getBundleExtra("UploadFile_BundleExtra");
		fileList = (ListView) findViewById(R.id.file_list);
		initPath(bundle);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(itemListener);
		backButton.setOnClickListener(backListener);
		initReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Only the first Back event of a press is handled, and it is always consumed. From
	 * /mnt/sdcard/DCIM it moves to /mnt/sdcard. At /mnt the parent is "/", so the screen finishes
	 * through showUploadDialog(1). Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			File t = (new File(currentPath)).getParentFile();
			if (t != null && !t.toString().equals("/")) {
				refresh(t);
			} else {
				this.showUploadDialog(
						1, null);
			}
            result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// Undoes onResume. It stops the friend receiver thread, drops any pending message 0,
		// unregisters the receiver and empties CloudUtil.friends.
		mSerivceManager.setFriendReceiverThreadStatus(false);
		if (uploadHandler != null) uploadHandler.removeMessages(0);
		unregisterReceiver(receiver);
		CloudUtil.clearFriends();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// A new handler is made on each resume, and its message 0 is sent after 4000 ms unless
		// onPause removes it first.
		createNotification();
		registerReceiver(receiver, receiverFilter);
		mSerivceManager.setFriendReceiverThreadStatus(true);
		uploadHandler = new UploadFileHandler(this);
		uploadHandler.sendEmptyMessageDelayed(0, 4000L);
		super.onResume();
	}

}
