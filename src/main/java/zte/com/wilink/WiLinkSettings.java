/*
 * Settings screen that connects its rows to listeners, asks an update server over HTTP whether a
 * newer build exists, and shows an update or no-update dialog. checkServerVersion fetches the page
 * into html, and parseUpdate fills serverVersionCode and serverUrl from its input elements.
 * onCreateDialog reads those fields, so the check must run before showUpdateDialog.
 * dialogsVisible, cleared in onPause, gates both show methods, and progressDialog is cancelled
 * when a check ends. installApk hands a downloaded archive to the installer only when its package
 * name matches this app.
 */
package zte.com.wilink;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.talletia.statistics.sdk.StatisticsSdk;
import com.talletia.statistics.sdk.comm.UploadMode;

public class WiLinkSettings extends Activity {
	private View introductionLayout;
	private View helpLayout;
	private View aboutLayout;

	View updateLayout;
	private View feedbackLayout;

	/**
	 * Version code text taken from the server page; it stays a string until parseUpdate parses it,
	 * and becomes null when the page has no value for it.
	 */
	String serverVersionCode = "";
	int pendingCode = -1;

	/**
	 * Cancelled at each exit of checkServerVersion and in onPause, in each case only when not
	 * null.
	 */
	AlertDialog progressDialog = null;

	/**
	 * Download URL parsed from the server page; it is set only after a version code was found.
	 */
	String serverUrl = "";
	/**
	 * Name of the file that installApk looks for in the root of external storage.
	 */
	String apkFileName = "LinkZone.apk";

	String serverInfo = "";
	String serverMessage = "";

	SettingsHandler updateChecker = new SettingsHandler(this);
	/**
	 * onPause sets this to false and this class never sets it back to true, so after the first
	 * pause both show methods do nothing.
	 */
	boolean dialogsVisible = true;
	Handler settingsHandler = new ProgressHandler(this);

	/**
	 * Application context assigned in onCreate; buildRequestParam reads it, so a check must not
	 * run before onCreate.
	 */
	Context context;

	DialogInterface.OnKeyListener dismissKeyListener = new BackKeyListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wilink_settings);

		StatisticsSdk.init(this,UploadMode.BYAI);
		context = this.getApplicationContext();

		helpLayout = this.findViewById(R.id.link_zone_help_layout);
		aboutLayout = this.findViewById(R.id.link_zone_about_layout);
		updateLayout = this.findViewById(R.id.link_zone_update_layout);
		introductionLayout = this.findViewById(R.id.link_zone_introduction_layout);
		feedbackLayout = this.findViewById(R.id.link_zone_feedback_layout);

		feedbackLayout.setOnClickListener(new StatisticsClickListener(this));
		helpLayout.setOnClickListener(new HelpClickListener(this));
		aboutLayout.setOnClickListener(new AboutClickListener(this));
		updateLayout.setOnClickListener(new UpdateClickListener(this));
		introductionLayout.setOnClickListener(new IntroductionClickListener(this));

		findViewById(R.id.back_layout).setOnClickListener(new BackClickListener(this));
		// The layout is shared with settings.WiLinkSettings; the rows this screen does not handle are hidden.
		for (int id : new int[] { R.id.link_zone_account_layout, R.id.link_zone_notice_layout, R.id.link_zone_share_layout,
				R.id.link_zone_Agreement_layout, R.id.link_zone_floating_layout, R.id.link_zone_auto_connect_layout })
			findViewById(id).setVisibility(View.GONE);
	}
	/**
	 * @param code id mark for different Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int code) {
		Dialog dialog;
		AlertDialog alertDialog;

		// The platform calls this only the first time an id is shown and reuses that dialog
		// afterwards, so the texts built here reflect the fields as they were at first creation.
		int oldCode = this.getVersionCode(this);
		String oldName = this.getVersionName(this);

		StringBuffer dbuf = new StringBuffer();
		
		switch (code) {
		// Dialog 1 shows the fetched server page as formatted HTML in its summary, with its own OK
		// and cancel listeners.
		case 1:
			dbuf.append(getString(R.string.link_zone_now_version)).append(oldName).append(getString(R.string.link_zone_now_code)).append(oldCode)
			.append(getString(R.string.link_zone_update_version)).append(serverVersionCode).append(getString(R.string.link_zone_now_code))
			.append(oldCode).append(getString(R.string.link_zone_is_update));
			
			LayoutInflater inflater = LayoutInflater.from(this);
			View updateDialogLayout = inflater.inflate(R.layout.link_zone_update_dialog, null);
			
			TextView title = (TextView)updateDialogLayout.findViewById(R.id.title);
			title.setText(R.string.link_zone_update);
			
			TextView summry = (TextView)updateDialogLayout.findViewById(R.id.summry);
			summry.setText(Html.fromHtml(html));
			
			Button okButton = (Button)updateDialogLayout.findViewById(R.id.btn_ok);
			Button cancelButton = (Button) updateDialogLayout.findViewById(R.id.btn_cancel);
			okButton.setOnClickListener(new UpdateOkListener(this));
			cancelButton.setOnClickListener(new DialogCancelListener(this));

			// Setting the view with zero spacing lets the inflated layout fill the dialog up to
			// its edges.
			alertDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true).create();
			dialog = alertDialog;
			alertDialog.setView(updateDialogLayout, 0, 0, 0, 0);
		break;
	case 2:
			// Dialog 2 shows the installed version name and code, then the no-update text on a new
			// line.
			dbuf.append(getString(R.string.link_zone_now_version)).append(oldName)
			.append(getString(R.string.link_zone_now_code)).append(oldCode)
			.append("\n"+getString(R.string.link_zone_not_update));
			
			LayoutInflater noUpdateInflater = LayoutInflater.from(this);
			View noUpdateDialogLayout = noUpdateInflater.inflate(R.layout.simple_dialog, null);
			
			TextView noUpdateTitle = (TextView)noUpdateDialogLayout.findViewById(R.id.title);
			noUpdateTitle.setText(R.string.link_zone_update);
			
			TextView noUpdateSummry = (TextView)noUpdateDialogLayout.findViewById(R.id.summry);
			noUpdateSummry.setText(dbuf.toString());
			
			Button noUpdateOkButton = (Button)noUpdateDialogLayout.findViewById(R.id.btn_ok);
			Button noUpdateCancelButton = (Button) noUpdateDialogLayout.findViewById(R.id.btn_cancel);
			noUpdateOkButton.setOnClickListener(new DialogDismissListener(this));
			noUpdateCancelButton.setOnClickListener(new DialogCloseListener(this));

			alertDialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true).create();
			dialog = alertDialog;
			alertDialog.setView(noUpdateDialogLayout, 0, 0, 0, 0);
			break;
		default:
			// Any other id falls back to the platform default, which creates no dialog for ids it
			// does not know.
			dialog = super.onCreateDialog(code);
			break;
		}

		return dialog;
	}
	/**
	 * Raw response text from the last successful check, with each line ending in CR LF.
	 */
	String html;
	/** The update server's version page; a test points it at a local server. */
	static String updateServerUrl = "http://update.vendor.example:10003/appupgrade/update?version=";
	/**
	 * 检查服务器版本
	 */
	public boolean checkServerVersion() {
		// Returns true only when a 200 response parses into a newer server version and a URL; any
		// other status, an unfollowed redirect or an exception gives false.
		boolean ret = false;
		HttpURLConnection httpConnection = null;
		try {
			Log.i("WiLinkSettings", "[getServerVer] httpConnection");
			URL ur;
			// The request parameter comes right after the version= query; an unlisted model with
			// version code 12 sends LinkZone_GENERIC_GENERIC_GENERIC_12.
			String strurl = updateServerUrl
					+ buildRequestParam();
			Log.i("WiLinkSettings", "URL = " + strurl);

			ur = new URL(strurl);
			httpConnection = (HttpURLConnection) ur
					.openConnection();
			httpConnection.setInstanceFollowRedirects(false);
			// Connect and read each wait up to 20000 ms, so this call can block its thread for
			// tens of seconds.
			httpConnection.setConnectTimeout(20000);
			httpConnection.setReadTimeout(20000);
			httpConnection.setUseCaches(false);

			int code = httpConnection.getResponseCode();
			Log.i("WiLinkSettings",
					"[getServerVer] httpConnection.getResponseCode = " + code);
			if (code == 200) {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpConnection.getInputStream(),
								"UTF-8"));
				String lineStr;
				StringBuffer buf = new StringBuffer();
				
				while ((lineStr = reader.readLine()) != null) {
					
					// readLine drops line ends, so CR LF is added back to keep the page's line
					// structure for dialog 1.
					buf.append(lineStr + "\r\n");
				}
				reader.close();
				html = buf.toString();
				Log.i("WiLinkSettings", "html = " + html);
				
				
				// The progress dialog is cancelled before parsing; the finally block still
				// disconnects after parseUpdate has produced the return value.
				if(progressDialog != null){
					progressDialog.cancel();
				}
				return parseUpdate(html);
			} else {
				Log.i("WiLinkSettings", "GET end");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
			if(progressDialog != null){
				progressDialog.cancel();
			}
			return ret;
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
		// Reached after a non-200 status, including a 3xx because redirects are off; ret is still
		// false here.
		if(progressDialog != null){
			progressDialog.cancel();
		}
		return ret;
	}

	private String buildRequestParam() {
		// Builds LinkZone_, then a region and operator pair, then GENERIC_ and the installed
		// version code. Six listed device models get a fixed regional pair, and every other model
		// gets GENERIC_GENERIC_.
		StringBuffer tagBuffer = new StringBuffer();
		tagBuffer.append("LinkZone_");

		Log.i("WiLinkSettings", "[buildReqStr] android.os.Build.MODEL = "
				+ android.os.Build.MODEL);
		if ((android.os.Build.MODEL.equals("ZTE N5"))
				|| (android.os.Build.MODEL.equals("ZTE N5S"))
				|| (android.os.Build.MODEL.equals("ZTE N909D"))
				|| (android.os.Build.MODEL.equals("ZTE N919D"))
				|| (android.os.Build.MODEL.equals("ZTE N919"))
				|| (android.os.Build.MODEL.equals("ZTE N799D"))) {
			tagBuffer.append("CN_");
			tagBuffer.append("ChinaTelecom_");
		} else {
			tagBuffer.append("GENERIC_");
			tagBuffer.append("GENERIC_");
		}

		tagBuffer.append("GENERIC_");
		// Reads the context field, so onCreate must have run; if the package lookup fails the code
		// appended is -1.
		tagBuffer.append(getVersionCode(context) + "");
		return tagBuffer.toString();
	}

	/**
	 * 解析升级信息
	 */
	private boolean parseUpdate(String html) {
		boolean ret = false;
		// Splitting on the input-tag start leaves the text before the first input in piece 0, so
		// piece 1 must hold the version-code input and piece 2 the URL input, in that order.
		String[] tmpTmp = html.split("<input id=");
		// Fewer than three pieces means fewer than two input tags, so the page is rejected and
		// false is returned.
		if (tmpTmp.length >= 3) {
			serverVersionCode = extractAttribute("\"ZTE_AutoUpdate_VersionCode",
					tmpTmp[1]);
			if (serverVersionCode != null) {
				Log.i("WiLinkSettings", "versionCode = " + serverVersionCode);

				serverUrl = extractAttribute("\"ZTE_AutoUpdate_Url", tmpTmp[2]);
			} else {
				return ret;
			}
			if (serverUrl != null) {
				try {

					int mversionCode = getVersionCode(this);
					int versionCode = Integer.parseInt(serverVersionCode);
					// With installed code 12 and server code 15 the result is true; installed 15
					// or more, or a non-numeric server value, gives false. An installed code of -1
					// makes every non-negative server code count as newer.
					if (mversionCode >= versionCode) {
						return ret;
					}

				} catch (NumberFormatException e) {
					return ret;
				}

				Log.i("WiLinkSettings", "versionCode = " + serverUrl);
				ret = true;
			}
		}

		return ret;
	}

	/**
	 * 从字符串获取值
	 */
	private String extractAttribute(String extractStr, String parseStr) {

		// Returns null unless parseStr starts with the expected id text; otherwise returns the
		// text between the opening quote after value= and the next double quote.
		int startIndex;
		int stopIndex;
		String retStr = null;

		if (parseStr.startsWith(extractStr)) {
			startIndex = parseStr.indexOf("value=\"");

			// Index 0 cannot occur here because parseStr starts with the id text, so this test
			// only checks that the value marker exists.
			if (startIndex > 0) {
				// 7 is the length of the value= marker including its opening quote, so the
				// substring starts right after that quote.
				String tmpStr = parseStr.substring(startIndex + 7);
				stopIndex = tmpStr.indexOf("\"");
				retStr = tmpStr.substring(0, stopIndex);
			}
		}

		return retStr;
	}

	/**
	 * 获取版本名称
	 */
	public String getVersionName(Context context) {
		// Looks up the fixed package name with no flags; an empty string is returned when the
		// package is not found.
		String name = "";
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					"zte.com.wilink", 0);
			name = packInfo.versionName;
		} catch (NameNotFoundException e) {
			Log.e("版本名称获取异常", e.getMessage());
		}
		return name;
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode(Context context) {
		// -1 is returned when the package is not found, and parseUpdate compares against it as it
		// stands.
		int code = -1;
		// 获取packagemanager的实例
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					"zte.com.wilink", 0);
			code = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			Log.e("版本号获取异常", e.getMessage());
		}
		return code;
	}

	public void showNoUpdateDialog() {
		// Skipped once onPause has cleared dialogsVisible; later calls reuse the dialog first
		// created for id 2.
		if (dialogsVisible) {
			showDialog(2);
		}
	}

	public void showUpdateDialog() {
		if (dialogsVisible) {
			showDialog(1);
		}
	}

	public void installApk() {
		// The archive is expected at the root of external storage under apkFileName.
		File apkFile = new File(Environment.getExternalStorageDirectory(), apkFileName);
		// The installer only accepts an update of an installed package when it carries the same
		// signing certificate, so the archive must be this package.
		PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
		// getPackageArchiveInfo gives null for a missing or unreadable file, so both cases stop
		// here without starting the installer.
		if (archiveInfo == null || !getPackageName().equals(archiveInfo.packageName)) {
			Log.e("WiLinkSettings", "[installApk] downloaded package does not match " + getPackageName());
			return;
		}
		// ACTION_VIEW with the package-archive MIME type hands the file URI to the system
		// installer.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		Log.i("WiLinkSettings", "[onPause] pd = " + progressDialog);
		// Cleared first, so both show methods do nothing from here on.
		dialogsVisible = false;
		super.onPause();
		if (progressDialog != null) {
			Log.i("WiLinkSettings", "[onPause] pd.isShowing() = "
					+ progressDialog.isShowing());
			if (progressDialog.isShowing()) {
				// dismiss removes a showing dialog; cancel then also runs its cancel handling, and
				// is called even when the dialog was not showing.
				progressDialog.dismiss();
				Log.i("WiLinkSettings", "[onPause] pd.dismiss()");
			}
			progressDialog.cancel();
		}
	}

	/**
	 * Skips the superclass call, so neither view state nor managed dialogs are saved for
	 * recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
