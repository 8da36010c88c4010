/*
 * Shows one friend's shared content in three tabs (files, apps and Wi-Fi configs) and lets the
 * user download files or add the shared networks to this device. Each tab's request method builds
 * an HTTP URL on the address in CloudUtil.localIp, port 8089, and posts it to updateHandler.
 * getFriendInfoCallBack parses XML files from the app's files directory into lists and reports
 * success or failure codes back to the same handler. Browsing state lives in the static
 * CloudUtil.curFriendFilePath and curFriendFileRootPath, which showFileTab, goUpFolder, onKeyDown
 * and onDestroy all move. When the LinkZone service manager is not yet on, the activity creates
 * one and finishes queued work or presence checks in onCloudStatusChanged.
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
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.AppXmlHandler;
import zte.com.wilink.cloud.util.BrowseItem;
import zte.com.wilink.cloud.util.CloudUtil;
import zte.com.wilink.cloud.util.ConfigXmlHandler;
import zte.com.wilink.cloud.util.DidlHandler;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.FileUtil;
import zte.com.wilink.cloud.util.FriendInfo;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ZoneStateListener;

public class FriendActivity extends Activity implements ZoneStateListener {
	/**
	 * Holds the single download item built by queueUploadTask until enqueueUploadTask hands it to
	 * the service manager; a second queueUploadTask call before that overwrites it.
	 */
	private FileInfo mItemFileInfo;

	/**
	 * Binary name of the nested class, with '$', because it is compared against Class.getName() of
	 * WifiConfiguration's public member classes in addWifiConfig.
	 */
	private final String enterpriseFieldName = "android.net.wifi.WifiConfiguration$EnterpriseField";

	View fileBottomBar;
	View appBottomBar;
	View configBottomBar;
	TextView loadTextView;
	ProgressBar loadProgress;
	private TextView friendNameView;
	Context context;

	private Button uploadButton;
	Button fileTabButton,configTabButton;
	private Button appUploadButton;
	Button appTabButton, downloadButton, configApplyButton;
	private Button backButton;

	ListView fileList, configList;
	private NotificationManager notificationManager;
	private BroadcastReceiver stateReceiver;
	private IntentFilter intentFilter;

	private Notification mNotify;

	/**
	 * Backs fileAdapter; refreshFileList rebuilds it from a parsed list such as friendFiles, which
	 * DidlHandler fills in getFriendInfoCallBack.
	 */
	ArrayList<BrowseItem> fileItems = new ArrayList<BrowseItem>();
	ArrayList<BrowseItem> friendFiles = new ArrayList<BrowseItem>();
	/**
	 * appItems and configItems back the app and config adapters, while appInfos and configInfos
	 * receive the parsed XML entries.
	 */
	ArrayList appItems = new ArrayList();
	ArrayList appInfos = new ArrayList();
	ArrayList configItems = new ArrayList();
	ArrayList configInfos = new ArrayList();

	GridView appGrid;
	private SharedPreferences prefs;

	FileListAdapter fileAdapter;
	FriendAppListAdapter appAdapter;
	ConfigListAdapter configAdapter;

	/**
	 * 1 means the file tab is shown; showFileTab sets it, and onKeyDown only walks up folders
	 * while it is 1.
	 */
	int viewMode = 1;
	/**
	 * Taken from LocationListener when the activity is constructed; checkFriendExit and
	 * enqueueUploadTask re-read it before use.
	 */
	private LinkZoneServiceManager serviceRequest = LocationListener
			.getServiceManager();
	/**
	 * Set true in onCreate just before the first showFileTab; while true, refreshFileList adds no
	 * "return to higher folder" row.
	 */
	boolean initialized = false;
	/**
	 * Incremented before each network is added, so networks added one after another get rising
	 * priorities, e.g. 5 then 6.
	 */
	int wifiPriority;

	
	/**
	 * Only builds the filter and receiver; registering and unregistering happen in onResume and
	 * onPause, so this must run in onCreate before the first onResume.
	 */
	private void initReceiver() {
		intentFilter = new IntentFilter();
		intentFilter.addAction("zte.com.linkzone.friend.exit");
		intentFilter.addAction("zte.com.linkzone.friend.add");
		intentFilter.addAction("zte.com.linkzone.friend.clear");
		stateReceiver = new FriendReceiver(FriendActivity.this);
	}

	/**
	 * mkdirs also creates missing parent folders; an existing path is left as it is.
	 */
	private void ensureDirectory(String filePath) {
		File cloudConfigPathExist = new File(filePath);
		if (!cloudConfigPathExist.exists()) {
			cloudConfigPathExist.mkdirs();
		}
	}

	
	/**
	 * The confirm and cancel listeners get the dialog so they can dismiss it, and the confirm
	 * listener receives the URL, name and path needed to start the download.
	 */
	final void showDownloadDialog(String url, String fileName, int fileSize,
			String filePath) {
		View mDownloadDialogView = LayoutInflater.from(this).inflate(
				R.layout.simple_dialog, null);
		TextView mTitle = (TextView) mDownloadDialogView
				.findViewById(R.id.title);
		mTitle.setText(fileName);
		TextView mSummary = (TextView) mDownloadDialogView
				.findViewById(R.id.summry);
		mSummary.setText(R.string.should_download_this_app);
		Button mConfirmButton = (Button) mDownloadDialogView
				.findViewById(R.id.btn_ok);
		Button mCancelButton = (Button) mDownloadDialogView
				.findViewById(R.id.btn_cancel);
		AlertDialog mDownloadDialog = new AlertDialog.Builder(this)
				.setInverseBackgroundForced(true).create();

		mDownloadDialog.setView(mDownloadDialogView, 0, 0, 0, 0);

		mDownloadDialog.show();

		mConfirmButton.setOnClickListener(new DownloadConfirmClickListener(this, url,
				fileName, filePath, mDownloadDialog));
		mCancelButton.setOnClickListener(new DownloadCancelClickListener(this,
				mDownloadDialog));
	}

	/**
	 * Rewrites the file in place: every line passes through String.replaceAll, so src is a regular
	 * expression, and each line gets a '\n' appended, so the output always ends with a newline.
	 * I/O errors are printed, not thrown, so callers cannot tell a failed rewrite from a
	 * successful one.
	 */
	public static void replaceInFile(String filePath, String src, String des) {
		BufferedReader bfr = null;
		PrintWriter pwrite = null;
		try {
			File f = new File(filePath);
			FileInputStream db = new FileInputStream(f);
			InputStreamReader d = new InputStreamReader(db);
			bfr = new BufferedReader(d);
			StringBuffer sbf = new StringBuffer();
			String content = "";
			while ((content = bfr.readLine()) != null) {
				content = content.replaceAll(src, des);
				sbf = sbf.append(content).append('\n');
			}
			// The reader is closed before the same file is opened for writing; the close in
			// finally runs again, which a closed BufferedReader tolerates.
			bfr.close();
			FileOutputStream fop = new FileOutputStream(f);
			pwrite = new PrintWriter(fop);
			pwrite.write(sbf.toString().toCharArray());
			pwrite.flush();
			pwrite.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bfr != null) {
				try {
					bfr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (pwrite != null) {
				pwrite.close();
			}
		}
	}

	/**
	 * Clears the target, optionally adds a back row of type 0 at the top, then appends the given
	 * items sorted by their natural order, so the back row always stays first.
	 */
	final void refreshFileList(ArrayList<BrowseItem> filesList, ArrayList<BrowseItem> browseItems) {
		filesList.clear();
		// At the root folder there is nothing to go up to, so the back row is left out.
		if (initialized || CloudUtil.curFriendFileRootPath.equals(CloudUtil.curFriendFilePath)) {
		} else {
			BrowseItem backItem = new BrowseItem();
			backItem.setName(getResources().getString(R.string.return_higher_folder));
			backItem.setType(0);
			filesList.add(backItem);
		}
		fileAdapter.notifyDataSetChanged();
		// Sorts the caller's list in place, so the source list is reordered as well.
		Collections.sort(browseItems);
		for (BrowseItem current : browseItems) {
			filesList.add(current);
			fileAdapter.notifyDataSetChanged();
		}
	}

	/** Lets the config listeners add a network through the private helper. */
	static boolean addWifiConfig(FriendActivity activity, ConfigBean point) {
		return activity.addWifiConfig(point);
	}

	/**
	 * Builds a WifiConfiguration from the bean's encrypt code (0 adds no key settings, 1 WEP, 2
	 * WPA-PSK, 3 PEAP enterprise) and returns true only when WifiManager.addNetwork gives an id
	 * other than -1. An empty password for WEP or WPA-PSK, or an exception while setting
	 * enterprise fields, sets the config to null, so nothing is added and false is returned. Codes
	 * outside 0 to 3 take the default branch and are added like code 0.
	 */
	private boolean addWifiConfig(ConfigBean point) {
		WifiConfiguration wifiConfig = new WifiConfiguration();

		switch (point.encrypt) {
		case 0:
			break;
		case 1:
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.SHARED);
			if (!point.password.equals("")) {
				// The password goes into key slot 0 as given; WEP and shared-key auth are both
				// allowed so either handshake can succeed.
				wifiConfig.wepKeys[0] = point.password;
			} else {
				wifiConfig = null;
			}

			break;
		case 2:
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			if (!point.password.equals("")) {
				wifiConfig.preSharedKey = point.password;
			} else {
				wifiConfig = null;
			}

			break;
		case 3:
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
			try {
				Class<?> enterpriseFieldType = null;
				// The enterprise fields are reached through reflection; if no nested class with
				// that name exists, the flag below stays true and the network is added with only
				// its key management set.
				Class<?>[] wcClasses = WifiConfiguration.class.getClasses();
				for (Class<?> wcClass : wcClasses) {
					if (wcClass.getName().equals(enterpriseFieldName)) {
						enterpriseFieldType = wcClass;
						break;
					}
				}

				boolean noEnterpriseFieldType = false;
				if (enterpriseFieldType == null)
					noEnterpriseFieldType = true;
				Field anonymousId = null, eapField = null, identity = null, password = null;
				Field[] wcFields = WifiConfiguration.class.getFields();

				// Only anonymous_identity, eap, identity and password are kept; the other names
				// are matched and ignored.
				for (Field wcField : wcFields) {
					if (wcField.getName().equals("anonymous_identity"))
						anonymousId = wcField;
					else if (wcField.getName().equals("ca_cert"))
						;
					else if (wcField.getName().equals("client_cert"))
						;
					else if (wcField.getName().equals("eap"))
						eapField = wcField;
					else if (wcField.getName().equals("identity"))
						identity = wcField;
					else if (wcField.getName().equals("password"))
						password = wcField;
					else if (wcField.getName().equals("phase2"))
						;
					else if (wcField.getName().equals("private_key"))
						;
					else if (wcField.getName().equals("pcsc"))
						;
					else if (wcField.getName().equals("phase1"))
						;
					else if (wcField.getName().equals("eapol_flags"))
						;
				}

				Method setValueMethod = null;
				if (!noEnterpriseFieldType) {
					Method[] wcEnterpriseFieldMethods = enterpriseFieldType
							.getMethods();
					// If several public methods are named setValue, the last one found wins; if
					// none is found, the first invoke below throws and the catch discards the
					// config.
					for (Method wcEnterpriseFieldMethod : wcEnterpriseFieldMethods) {
						if (wcEnterpriseFieldMethod.getName().trim()
								.equals("setValue")) {
							setValueMethod = wcEnterpriseFieldMethod;
						}
					}

				}

				// EAP Method
				if (!noEnterpriseFieldType && eapField != null) {
					// Each field holds an EnterpriseField object; setValue is called on that
					// object, not on the WifiConfiguration itself.
					Object wcEap = eapField.get(wifiConfig);
					setValueMethod.invoke(wcEap, "PEAP");
				}

				// Anonymous identity
				if (!noEnterpriseFieldType && anonymousId != null) {
					Object wcAnonymousId = anonymousId.get(wifiConfig);
					setValueMethod.invoke(wcAnonymousId, point.eapAnonymousIdentity);
				}

				// Identity
				if (!noEnterpriseFieldType && identity != null) {
					Object wcIdentity = identity.get(wifiConfig);
					setValueMethod.invoke(wcIdentity, point.eapIdentity);
				}

				// Password
				if (!noEnterpriseFieldType && password != null
						&& point.password != null && point.password.length() != 0) {
					Object wcPassword = password.get(wifiConfig);
					setValueMethod.invoke(wcPassword, point.password);
				}

			} catch (Exception e) {
				Log.e("FriendActivity", "Field3 Exception3 e =" + e);
				wifiConfig = null;
			}

			break;
		default:
			break;
		}

		// The SSID is taken from the bean unchanged, so any quoting WifiManager expects must
		// already be in point.ssid.
		if (wifiConfig != null) {
			wifiConfig.SSID = point.ssid;
			wifiPriority = wifiPriority + 1;
			wifiConfig.priority = wifiPriority;

			int connId = wifiManager.addNetwork(wifiConfig);
			Log.i("FriendActivity", "addConfig, id=" + connId);
			if (connId != -1) {
				return true;
			}
		}
		return false;
	}

	/** return the highest priority among the configured networks */
	final int getMaxPriority() {
		// Returns 0 when there are no configured networks or getConfiguredNetworks returns null;
		// for priorities 3, 7 and 2 it returns 7, and all-negative priorities still give 0.
		List<WifiConfiguration> configs = wifiManager
				.getConfiguredNetworks();
		int priority = 0;
		if (configs == null)
			return priority;
		for (WifiConfiguration config : configs) {
			if (config.priority > priority)
				priority = config.priority;
		}

		return priority;
	}

	/**
	 * Cancelling id 2 before notifying with id 2 keeps a single download notification, refreshed
	 * for each new file. The file name goes in the title slot and the new-download-task string in
	 * the text slot. Tapping opens CloudHistoryActivity. mNotify is built in onResume, so this
	 * must not run before the first onResume.
	 */
	final void showDownloadNotification(String fileName) {

		notificationManager.cancel(2);
		String mReminderTitle = getResources().getString(
				R.string.new_download_task);
		String mExpandedTitle = mReminderTitle;
		String mExpandedText = fileName;
		Intent noti_intent = new Intent(this.getApplicationContext(),
				CloudHistoryActivity.class);
		PendingIntent mThisPendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, noti_intent, 0);
		mNotify.setLatestEventInfo(context, mExpandedText, mExpandedTitle,
				mThisPendingIntent);
		notificationManager.notify(2, mNotify);

	}

	/**
	 * Returns false when no storage path is available or the target would resolve outside
	 * <storage>/LinkZone; otherwise the download is queued and true is returned. For fileName
	 * "../a.apk" the canonical target is <storage>/a.apk, which fails the check.
	 */
	final boolean prepareDownload(String url, String fileName, String fileSize) {
		boolean res = false;
		String storagePath = CloudUtil.getStoragePath(context);
		if (storagePath != null) {
			String storageLinkZoneDIR = storagePath + "/LinkZone";
			ensureDirectory(storageLinkZoneDIR);
			String filePath = storageLinkZoneDIR + "/" + fileName;
			if (!isInsideDirectory(storageLinkZoneDIR, filePath)) {
				return res;
			}
			queueUploadTask(url, filePath, fileSize);
			res = true;
		}
		return res;
	}

	/**
	 * Both paths are made canonical so "..", "." and symbolic links are resolved before comparing.
	 * The separator is appended to the base so that /x/LinkZone2/f does not count as inside
	 * /x/LinkZone, and the base folder itself is not inside. Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**************************************
	 * First tab file listener
	 ***************************************/
	View.OnClickListener fileTabListener = new RefreshClickListener(this);

	/**************************************
	 * Third tab config listener
	 ***************************************/
	View.OnClickListener configTabListener = new RightTabClickListener(this);

	/**************************************
	 * Second tab app listener
	 ***************************************/
	View.OnClickListener appTabListener = new LeftTabClickListener(this);

	/**
	 * Always returns to the root folder, shows only the file list and its bottom bar, marks the
	 * middle tab as selected, then requests the root listing.
	 */
	final void showFileTab() {
		viewMode = 1;
		CloudUtil.curFriendFilePath = CloudUtil.curFriendFileRootPath;
		fileList.setVisibility(View.VISIBLE);
		fileBottomBar.setVisibility(View.VISIBLE);
		configList.setVisibility(View.GONE);
		configBottomBar.setVisibility(View.GONE);
		appGrid.setVisibility(View.GONE);
		appBottomBar.setVisibility(View.GONE);
		appTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_left);
		fileTabButton.setBackgroundResource(R.drawable.btn_tab_seleted_middle);
		configTabButton.setBackgroundResource(R.drawable.btn_cloud_friend_background_right);
		appTabButton.setTextColor(getResources().getColor(R.color.black));
		fileTabButton.setTextColor(getResources().getColor(R.color.white));
		configTabButton.setTextColor(getResources().getColor(R.color.black));
		requestFileList();
	}

	View.OnClickListener backListener = new CloseClickListener(this);
	/**************************************
	 * Upload listener
	 ***************************************/
	View.OnClickListener uploadListener = new OpenFileUploadListener(this);
	/**************************************
	 * App Upload listener
	 ***************************************/
	View.OnClickListener appUploadListener = new OpenAppUploadListener(this);

	/**************************************
	 * Download Listener
	 ***************************************/
	View.OnClickListener downloadListener = new DownloadClickListener(this);

	/**************************************
	 * the event of user click the file list item
	 ***************************************/
	private AdapterView.OnItemClickListener fileItemClickListener = new FileListItemClickListener(this);

	/**************************************
	 * the event of user click the app grid item
	 ***************************************/
	private AdapterView.OnItemClickListener appItemClickListener = new FriendAppItemClickListener(this);

	/**************************************
	 * the event of user click the config item
	 ***************************************/
	private AdapterView.OnItemClickListener configItemClickListener = new ToggleItemClickListener(this);

	View.OnClickListener configApplyListener = new SyncClickListener(this);

	/**
	 * Drops the last path segment and rebuilds the path with a trailing slash: "/a/b/c/" gives
	 * tokens a, b, c, keeps a and b, and becomes "/a/b/". A single segment such as "/a/" becomes
	 * "/", and an empty path also becomes "/".
	 */
	final void goUpFolder() {
		StringTokenizer str = new StringTokenizer(CloudUtil.curFriendFilePath, "/");
		int Tokens = str.countTokens();
		CloudUtil.curFriendFilePath = "";
		while (Tokens - 1 > 0) {
			String token = str.nextToken();
			Tokens--;
			Log.e("FriendActivity", "path = " + token);
			CloudUtil.curFriendFilePath = CloudUtil.curFriendFilePath + "/" + token;
		}
		CloudUtil.curFriendFilePath = CloudUtil.curFriendFilePath + "/";
		Log.e("FriendActivity", "CloudUtil.curFriendFilePath = "
				+ CloudUtil.curFriendFilePath);
		requestFileList();
	}

	/**
	 * The apply button is enabled as soon as one config item is marked shared; with an empty list
	 * or no shared item it stays disabled and grey.
	 */
	final void updateConfigApplyButton() {
		if (configAdapter.getCount() > 0) {
			for (int i = 0; i < configItems.size(); i++) {
				ConfigBean configPoint = (ConfigBean) configItems.get(i);
				if (configPoint.shared) {
					configApplyButton.setEnabled(true);
					configApplyButton.setTextColor(getResources().getColor(
							R.color.white));
					return;
				}
			}
		}
		configApplyButton.setEnabled(false);
		configApplyButton.setTextColor(getResources().getColor(R.color.grey));
	}

	/**
	 * The stored path comes from FileUtil.getUniqueFilePath, so the saved file name can differ
	 * from the requested one. When location management is off, a new service manager is created
	 * with status code 1 instead of enqueueing; onCloudStatusChanged(1) then enqueues
	 * mItemFileInfo, which is why the item is stored in a field first.
	 */
	private void queueUploadTask(String fileUrl, String filePath,
			String fileSize) {
		String localFilePath = FileUtil.getUniqueFilePath(filePath);

		mItemFileInfo = new FileInfo();
		mItemFileInfo.setFileName(FileUtil.getFileName(localFilePath));
		mItemFileInfo.setFilePath(localFilePath);
		mItemFileInfo.setFileUrl(fileUrl);
		mItemFileInfo.setActionType(1);
		mItemFileInfo.setSender(CloudUtil.currentUser);
		mItemFileInfo.setFileSize(fileSize);
		mItemFileInfo.setIpStr(CloudUtil.localIp);

		if (LocationListener.isLocationManagementOn()) {
			enqueueUploadTask();
		} else {
			LocationListener.setServiceManager(new LinkZoneServiceManager(
					context, FriendActivity.this, 1));
			Log.v("FriendActivity", "ChooseSharedAppActivity delaying....");
		}
	}

	/**
	 * Set in onCreate from the application context; addWifiConfig and getMaxPriority need it, so
	 * neither may run before onCreate.
	 */
	private WifiManager wifiManager;

	/**
	 * The friend counts as present only if some entry in CloudUtil.friends has the IP in
	 * CloudUtil.localIp. A null or empty list is treated as the friend having left: a toast names
	 * CloudUtil.currentUser and the activity finishes through returnResult.
	 */
	private void checkFriendExit() {
		serviceRequest = LocationListener.getServiceManager();
		List<FriendInfo> friendList = CloudUtil.friends;
		if (friendList != null && friendList.size() > 0) {
			for (int i = 0; i < friendList.size(); i++) {
				if (((FriendInfo) friendList.get(i)).getIp().equals(
						CloudUtil.localIp)) {
					return;
				}
			}
		}

		Log.d("FriendActivity", "doCheckFirendExit EXIT");

		Toast.makeText(
				context,
				getResources().getString(R.string.friend) + " "
						+ CloudUtil.currentUser + " "
						+ getResources().getString(R.string.has_close_cloud),
				Toast.LENGTH_SHORT).show();

		returnResult();
	}

	/**************************************
	 * Check whether the friend is still online
	 ***************************************/
	final void verifyFriendExit() {
		// Checks at once when the service is on; otherwise a manager created with status code 2
		// leads to checkFriendExit through onCloudStatusChanged.
		if (LocationListener.isLocationManagementOn()) {
			checkFriendExit();
		} else {
			Log.e("FriendActivity",
					"mSerivceManager == null , LocationListener.mSerivceManager == null:"
							+ (LocationListener.getServiceManager() == null ? "true"
							: "false") + "mContext == null:" + (context == null ? "true"
									: "false"));
			LocationListener.setServiceManager(new LinkZoneServiceManager(
					context, FriendActivity.this, 2));
			Log.v("FriendActivity", "UploadAppActivity delaying....");
		}
	}

	private String buildFriendUrl() {
		Log.e("FriendActivity", "initFriendUrl()");

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://");
		urlBuilder.append(CloudUtil.localIp);
		urlBuilder.append(":");
		urlBuilder.append(8089);

		urlBuilder.append("/goform");
		if (CloudUtil.curFriendFilePath.equals(CloudUtil.curFriendFileRootPath)) {
			urlBuilder.append("/getxmlbydirect?goformId=1&rootDir=1");
		} else {
			urlBuilder.append("/getxmlbydirect?goformId=1&rootDir=0&path=");
			urlBuilder.append(CloudUtil.curFriendFilePath);
		}
		urlBuilder.append("&");
		urlBuilder.append("listsize=");
		urlBuilder.append(12);
		urlBuilder.append("&");
		urlBuilder.append("pagenum=");
		urlBuilder.append(1);

		Log.i("FriendActivity", "url is:" + urlBuilder.toString());
		return urlBuilder.toString();
	}

	/**
	 * Clears the visible list and disables download before sending, so stale entries and the
	 * button cannot be used while the new listing loads.
	 */
	final void requestFileList() {
		Log.e("FriendActivity", "updataFriendFileInfo()");
		loadTextView.setVisibility(View.GONE);
		loadProgress.setVisibility(View.VISIBLE);
		downloadButton.setEnabled(false);
		downloadButton.setTextColor(getResources().getColor(R.color.grey));
		fileItems.clear();
		fileAdapter.notifyDataSetChanged();

		String friendFileUrl = buildFriendUrl();
		// The allowed characters keep the URL's structure and any existing %-escapes intact, while
		// characters such as spaces in a folder name become %20.
		friendFileUrl = Uri.encode(friendFileUrl, "/:?&=.'%");
		Message msg = new Message();
		msg.what = 131;
		msg.obj = friendFileUrl;
		updateHandler.sendMessage(msg);
	}

	/**
	 * Same pattern as requestFileList, but it asks for app_list.xml under the remote file
	 * directory and posts message 132.
	 */
	final void requestAppList() {
		Log.e("FriendActivity", "updataFriendFileInfo()");
		appItems.clear();
		String mListFileURI = "http://"
				+ CloudUtil.localIp
				+ ":8089"
				+ CloudUtil.getRemoteFileDir(context)
				+ "/app/app_list.xml";
		mListFileURI = Uri.encode(mListFileURI, "/:?&=.'%");
		Log.i("FriendActivity", "updateRemoteAppInfoList,uri is:" + mListFileURI);
		Message msg = new Message();
		msg.what = 132;
		msg.obj = mListFileURI;
		updateHandler.sendMessage(msg);
	}

	/**
	 * Disables the apply button until a new list arrives, then posts config_list.xml's URL as
	 * message 133.
	 */
	final void requestConfigList() {
		Log.e("FriendActivity", "updateRemoteConfigList()");
		configItems.clear();
		configApplyButton.setEnabled(false);
		configApplyButton.setTextColor(getResources().getColor(R.color.grey));
		String mListFileURI1 = "http://" + CloudUtil.localIp + ":8089"
				+ CloudUtil.getRemoteFileDir(context)
				+ "/app/config_list.xml";
		mListFileURI1 = Uri.encode(mListFileURI1, "/:?&=.'%");
		Log.i("FriendActivity", "updateRemoteAppInfoList,uri is:" + mListFileURI1);
		Message msg = new Message();
		msg.what = 133;
		msg.obj = mListFileURI1;
		updateHandler.sendMessage(msg);
	}

	/**
	 * Rebuilt on every onResume with the current time; auto-cancel removes it when tapped, and
	 * insistent repeats its alert until it is seen.
	 */
	private void createNotification() {
		mNotify = new Notification(R.drawable.notification_icon,
				getResources().getString(R.string.new_download_task),
				Calendar.getInstance().getTimeInMillis());
		mNotify.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotify.flags |= Notification.FLAG_SHOW_LIGHTS;
		mNotify.flags |= Notification.FLAG_INSISTENT;
	}

	/**
	 * Returns the address in CloudUtil.localIp as the result under "activity.result" before
	 * finishing, so the caller learns which friend was closed.
	 */
	final void returnResult() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("activity.result", CloudUtil.localIp);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	// 1: queue the pending task, 2: check whether the friend is still online
	@Override
	public void onCloudStatusChanged(int status) {

		// Status 0 comes from the manager created in onCreate and needs no follow-up.
		switch(status)
		{
			case 0:
			break;
			case 1:
				enqueueUploadTask();
			break;
			case 2:
			  checkFriendExit();
			  break;

		}
		
	}

	/**
	 * Re-reads the service manager because it may have been created after this activity; a false
	 * return from addQueueItem shows a toast instead of queueing.
	 */
	private void enqueueUploadTask() {
		serviceRequest = LocationListener.getServiceManager();
		if (serviceRequest.addQueueItem(mItemFileInfo)) {
		} else {
			Log.i("FriendActivity",
					"ZCloudUtil.mBlockingQueue.addUploadTask(item)");
			Toast.makeText(context,
					R.string.blockingqueue_off_upper, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/** The handlers match on localName, which only a namespace-aware parser fills in. */
	private static SAXParserFactory newParserFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory;
	}

	/**************************************
	 * handle get the friend's info callback
	 * -1: request failed, 1: file list, 2: app list, 3: config list
	 ***************************************/
	public void getFriendInfoCallBack(int message_type) {
		// Each branch parses a fixed file in the app's files directory with its handler, posts a
		// success or failure code to updateHandler, and always deletes the file in finally so a
		// later request never reads old data. Types other than -1, 1, 2 and 3 are ignored.
		Log.i("FriendActivity", "getFriendInfoCallBack, RES :" + message_type);

		if (message_type == -1) {
			updateHandler.sendEmptyMessage(124);
		} else if (message_type == 1) {
			InputStream inputStream = null;
			File friendFileList = null;

			try {
				String friendFileListPath = getFilesDir()
						+ "/friend_file_list.xml";

				// Every '&' is deleted from the file list before parsing, including ones that
				// start entity references. If the file is missing, replaceInFile only prints the
				// error and the FileInputStream below throws, which posts 123.
				replaceInFile(friendFileListPath, "&", "");
				DidlHandler sgh = new DidlHandler(friendFiles);
				XMLReader xr = null;
				xr = newParserFactory().newSAXParser()
						.getXMLReader();
				xr.setContentHandler(sgh);

				friendFileList = new File(friendFileListPath);
				inputStream = new BufferedInputStream(new FileInputStream(
						friendFileList));
				xr.parse(new InputSource(inputStream));
				Log.e("FriendActivity", "mFileInfoList make over ");

				// 122 means the file list parsed and 123 means it failed; the app list uses 126
				// and 127, the config list 128 and 129.
				updateHandler.sendEmptyMessage(122);

			} catch (IOException e) {
				updateHandler.sendEmptyMessage(123);
				e.printStackTrace();
			} catch (SAXException e) {
				updateHandler.sendEmptyMessage(123);
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				updateHandler.sendEmptyMessage(123);
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (friendFileList != null) {
					boolean d = friendFileList.delete();
					Log.i("FriendActivity", "delete config file:" + d);
				}
			}

		} else if (message_type == 2) {

			InputStream inputStreamList = null;
			File listFile = null;

			try {
				String listFilePath = getFilesDir()
						+ "/friend_app_list.xml";
				// Parsed app entries are collected in appInfos, not in appItems, which backs the
				// grid.
				AppXmlHandler picHandler = new AppXmlHandler(appInfos);

				XMLReader xr = newParserFactory().newSAXParser()
						.getXMLReader();
				xr.setContentHandler(picHandler);
				listFile = new File(listFilePath);
				inputStreamList = new BufferedInputStream(new FileInputStream(
						listFile));
				xr.parse(new InputSource(inputStreamList));
				Log.e("FriendActivity", "mAppInfoList make over ");
				updateHandler.sendEmptyMessage(126);
			} catch (IOException e) {
				updateHandler.sendEmptyMessage(127);
				e.printStackTrace();
			} catch (SAXException e) {
				updateHandler.sendEmptyMessage(127);
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				updateHandler.sendEmptyMessage(127);
				e.printStackTrace();
			} finally {
				if (inputStreamList != null) {
					try {
						inputStreamList.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (listFile != null) {
					boolean d = listFile.delete();
					Log.i("FriendActivity", "delete config file:" + d);
				}
			}
		} else if (message_type == 3) {
			InputStream inputStream = null;
			File configFile = null;

			try {
				String configFilePath = getFilesDir()
						+ "/friend_config_list.xml";

				// Parsed config entries are collected in configInfos, not in configItems, which
				// backs the config list.
				ConfigXmlHandler picHandler = new ConfigXmlHandler(configInfos);
				XMLReader xr = newParserFactory().newSAXParser()
						.getXMLReader();
				xr.setContentHandler(picHandler);
				configFile = new File(configFilePath);
				inputStream = new BufferedInputStream(new FileInputStream(
						configFile));
				xr.parse(new InputSource(inputStream));
				Log.e("FriendActivity", "mConfigInfoList make over ");

				updateHandler.sendEmptyMessage(128);

			} catch (IOException e) {
				updateHandler.sendEmptyMessage(129);
				e.printStackTrace();
			} catch (SAXException e) {
				updateHandler.sendEmptyMessage(129);
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				updateHandler.sendEmptyMessage(129);
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (configFile != null) {
					boolean d = configFile.delete();
					Log.i("FriendActivity", "delete config file:" + d);
				}
			}
		}

	}

	/**
	 * Request codes 0 and 1 both close this activity when the child returns RESULT_OK with
	 * "activity.result" equal to 1; any other result keeps it open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("FriendActivity", "onActivityResult, requestCode:" + requestCode
				+ ", resultCode" + resultCode);
		if (requestCode == 0 || requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					int upload = data.getIntExtra("activity.result", -1);
					if (upload == 1) {
						finish();
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Order matters: context, updateHandler, wifiManager and all adapters must exist before
	 * showFileTab, which clears the file adapter and posts to the handler. The callback is
	 * registered before the first request so replies can reach this activity. The manager created
	 * with status 0 needs no follow-up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.friend_activity);

		context = this.getApplicationContext();

		updateHandler = new FriendActivityHandler(this);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		prefs = getSharedPreferences("Planning", MODE_PRIVATE);

		uploadButton = (Button) findViewById(R.id.upload_button);
		downloadButton = (Button) findViewById(R.id.download_button);
		fileTabButton = (Button) findViewById(R.id.btn_file);
		appTabButton = (Button) findViewById(R.id.btn_app);
		friendNameView = (TextView) findViewById(R.id.friend_name);
		backButton = (Button) findViewById(R.id.back_button);
		loadProgress = (ProgressBar) findViewById(R.id.load_tip);
		loadTextView = (TextView) findViewById(R.id.load_text);
		appUploadButton = (Button) findViewById(R.id.app_upload_button);
		appBottomBar = findViewById(R.id.bottom_button_app);
		fileBottomBar = findViewById(R.id.bottom_button);
		configBottomBar = findViewById(R.id.bottom_button_config);
		configApplyButton = (Button) findViewById(R.id.config_apply_button);
		configTabButton =(Button) findViewById(R.id.btn_config);
		
		fileList = (ListView) findViewById(R.id.file_list);
		appGrid = (GridView) findViewById(R.id.app_gridview);
		configList = (ListView) findViewById(R.id.config_list);
		
		appAdapter = new FriendAppListAdapter(context, appItems);
		appGrid.setAdapter(appAdapter);
		appGrid.setOnItemClickListener(appItemClickListener);

		fileAdapter = new FileListAdapter(context, fileItems);
		fileList.setAdapter(fileAdapter);
		fileList.setOnItemClickListener(fileItemClickListener);

		configAdapter = new ConfigListAdapter(configItems, context);
		configList.setAdapter(configAdapter);
		configList.setOnItemClickListener(configItemClickListener);
		
		friendNameView.setText(CloudUtil.currentUser);
		backButton.setOnClickListener(backListener);

		fileTabButton.setOnClickListener(fileTabListener);
		appTabButton.setOnClickListener(appTabListener);
		uploadButton.setOnClickListener(uploadListener);
		downloadButton.setOnClickListener(downloadListener);
		appUploadButton.setOnClickListener(appUploadListener);
		configApplyButton.setOnClickListener(configApplyListener);
		configTabButton.setOnClickListener(configTabListener );

		initialized = true;
		Zcloud.regCallBackFriendActivity(this);
		showFileTab();

		if (!LocationListener.isLocationManagementOn()) {
			LocationListener.setServiceManager(new LinkZoneServiceManager(
					context, FriendActivity.this, 0));
			Log.v("FriendActivity", "FriendActivity delaying....");
		}
		
		initReceiver();
	}

	/**
	 * Resets the shared static browse paths so the next friend view does not start in this
	 * friend's folder, and unregisters callback slot 1.
	 */
	@Override
	protected void onDestroy() {
		CloudUtil.curFriendFilePath = "";
		CloudUtil.curFriendFileRootPath = "";
		fileItems.clear();
		fileAdapter.notifyDataSetChanged();

		Zcloud.unRegCallBack(1);
		super.onDestroy();
	}

	/**
	 * Back goes up one folder while the file tab is below the root, otherwise it finishes. Back
	 * events are always consumed, including repeats, which do nothing; other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			Log.v("FriendActivity", "CloudUtil.curFriendFilePath:"
					+ CloudUtil.curFriendFilePath + ", CloudUtil.curFriendFileRootPath:"
					+ CloudUtil.curFriendFileRootPath);
			if (!CloudUtil.curFriendFilePath.equals(CloudUtil.curFriendFileRootPath)
					&& viewMode == 1) {
				goUpFolder();
			} else {
				finish();
			}
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Undoes onResume: drops the pending 130 message, stops the friend receiver thread,
	 * unregisters the receiver and clears CloudUtil's friend list.
	 */
	@Override
	protected void onPause() {

		updateHandler.removeMessages(130);
		serviceRequest.setFriendReceiverThreadStatus(false);
		unregisterReceiver(stateReceiver);
		CloudUtil.clearFriends();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Schedules message 130 four seconds after each resume; onPause removes it if the activity
		// leaves first.
		updateHandler.sendEmptyMessageDelayed(130, 4000L);
		createNotification();

		registerReceiver(stateReceiver, intentFilter);
		serviceRequest.setFriendReceiverThreadStatus(true);
		super.onResume();
	}

	/**
	 * Created in onCreate; every request and parse result is posted to it as a message code.
	 */
	FriendActivityHandler updateHandler;

}
