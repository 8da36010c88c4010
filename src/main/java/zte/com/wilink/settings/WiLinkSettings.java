/*
 * Runs the app's settings screen, whose rows show toggles, account state, update checks, feedback,
 * sharing and help. Each row's click handler is an object built with this activity. The
 * floating-view and auto-connect icons are redrawn from two persisted booleans held by the
 * location service manager. An update check asks MessageHandler to probe connectivity, fetches an
 * HTML page, and keeps the version code, download URL and page body in fields that onCreateDialog
 * reads later. isActivityVisible is set in onResume and cleared in onPause, and every
 * update-result dialog is shown only while it is true.
 */
package zte.com.wilink.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.talletia.feedback.agent.FeedbackAgent;

import zte.com.wilink.AppConfig;
import zte.com.wilink.BaseActivity;
import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;
import zte.com.wilink.wifi.serverInterface.CloudAccountInterface;

/**
 * Implements ValueListener so the service manager can report a change, which onValueChanged
 * answers by re-reading both toggles.
 */
public class WiLinkSettings extends BaseActivity implements ValueListener {
    public static final String START_ACTIVITY_EXTRA = "is_start_activity";
    private static final String TAG = "WiLinkSettings";
    private View feedbackLayout;

    // 悬浮按钮
    private View floatingLayout;
    ImageView floatingMoreIcon;

    // 自动连接WIFI
    private View autoConnectLayout;
    ImageView autoConnectMoreIcon;

    // 更新
    View updateLayout;
    private View noticeLayout;

    // 关于
    private View aboutLayout;
    // 功能介绍
    private View introductionLayout;
    private TextView feedbackMsgText;
    private WifiManager wifiManager;
    /**
     * These mirror the persisted flags and are only written by refreshFloatingState; they start
     * false until the service manager has been read.
     */
    boolean isShowFloating = false;
    boolean isAutoConnect = false;
    /**
     * Written by parseUpdateInfo from the server page and shown in the update dialog; it can
     * become null when the page lacks the expected attribute.
     */
    String latestVersionCode = "";
    int pendingDialogId = -1;
    /**
     * onPause, MessageHandler and fetchServerVersion all check this for null before dismissing or
     * cancelling it.
     */
    AlertDialog progressDialog = null;
    /**
     * Filled by parseUpdateInfo from the third piece of the split update page, and overwritten on
     * every check that gets that far.
     */
    String downloadUrl = "";
    /**
     * File name in the external storage root that installDownloadedApk opens and hands to the
     * installer.
     */
    String apkFileName = "LinkZone.apk";
    String pendingVersionText = "";
    String pendingNoticeText = "";
    MessageHandler messageHandler = new MessageHandler();
    /**
     * Set true in onResume and false in onPause; the show*Dialog methods do nothing while it is
     * false, so a result that arrives in the background shows no dialog.
     */
    boolean isActivityVisible = true;

    /**
     * Cleared on every resume, so it only stays true until the activity comes back to the
     * foreground.
     */
    boolean isStartingActivity = false;

    // 各种icon
    private ImageView redPointIcon;

    // 用户协议
    private View agreementLayout;

    private View accountLayout;
    private TextView accountText;
    /**
     * Request code for the login screen; onActivityResult still passes every code, this one
     * included, to the share SDK's handler lookup.
     */
    private static final int REQUEST_LOGIN = 1;
    private View shareLayout;
    /**
     * One share service instance that all setup*Share helpers fill in and that onActivityResult
     * asks for single-sign-on handlers.
     */
    final UMSocialService shareController = UMServiceFactory.getUMSocialService(
            "com.umeng.share");

    // 反馈
    FeedbackAgent feedbackAgent = null;
    LinkZoneServiceManager serviceManager;

    Context appContext;
    /**
     * The MSG_SHOW_* values are both Handler message codes and showDialog ids, so one number picks
     * the same case in handleMessage and in onCreateDialog.
     */
    private static final int MSG_CHECK_NETWORK = 0;
    static final int MSG_SHOW_UPDATE = 1;
    static final int MSG_SHOW_NOTICE = 2;
    static final int MSG_SHOW_ERROR = 3;
    /**
     * Raw body of the last successful update response, with lines joined by CRLF; the update
     * dialog renders it as HTML.
     */
    String htmlContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wilink_settings);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getResources().getString(R.string.setting));
        actionBar.setHomeButtonEnabled(true);
        // The share SDK is configured before any row is wired, so the share controller is ready by
        // the time the share row can be tapped.
        setupShare();
        appContext = this.getApplicationContext();
        feedbackAgent = new FeedbackAgent(WiLinkSettings.this);

        aboutLayout = findViewById(R.id.link_zone_about_layout);
        redPointIcon = (ImageView)findViewById(R.id.imageView_red_point);
        updateLayout = findViewById(R.id.link_zone_update_layout);
        // The update row starts hidden; MessageHandler makes it clickable again after each check
        // result.
        updateLayout.setVisibility(View.GONE);
        introductionLayout = findViewById(R.id.link_zone_introduction_layout);
        feedbackLayout = findViewById(R.id.link_zone_feedback_layout);
        accountLayout = findViewById(R.id.link_zone_account_layout);
        noticeLayout = findViewById(R.id.link_zone_notice_layout);
        shareLayout = findViewById(R.id.link_zone_share_layout);
        agreementLayout = findViewById(R.id.link_zone_Agreement_layout);
        agreementLayout.setVisibility(View.GONE);
        floatingLayout = findViewById(R.id.link_zone_floating_layout);
        floatingMoreIcon = (ImageView) findViewById(R.id.link_zone_floating_more);
        autoConnectLayout = findViewById(R.id.link_zone_auto_connect_layout);
        autoConnectMoreIcon = (ImageView) findViewById(R.id.link_zone_auto_connect_more);
        feedbackMsgText = (TextView)findViewById(R.id.link_zone_feedback_msg);
        wifiManager = (WifiManager)getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // The floating row is hidden but still gets its listener, so showing it elsewhere needs no
        // extra wiring.
        floatingLayout.setVisibility(View.GONE);
        floatingLayout.setOnClickListener(new FloatingViewToggleListener(this));
        autoConnectLayout.setOnClickListener(new AutoConnectToggleListener(this));
        accountText = (TextView)findViewById(R.id.link_zone_account);
        feedbackLayout.setOnClickListener(new CloudUpgradeClickListener(this));
        aboutLayout.setOnClickListener(new AboutClickListener(this));
        updateLayout.setOnClickListener(new UpdatingDialogClickListener(this));
        introductionLayout.setOnClickListener(new IntroductionClickListener(this));
        accountLayout.setOnClickListener(new CloudAccountClickListener(this));
        noticeLayout.setOnClickListener(new NoticeSettingClickListener(this));
        shareLayout.setOnClickListener(new CheckVersionClickListener(this));
        agreementLayout.setOnClickListener(new SettingsUserAgreementClickListener(this));
        // This only ever hides the agreement row, which was already hidden above, so it stays
        // hidden for every locale.
        if( !LinkZoneUtil.isChineseLocale(appContext)) {
            agreementLayout.setVisibility(View.GONE);
        }
        // If location management is already on, a service manager exists and the toggles can be
        // read now. Otherwise a new manager is registered with this activity as its ValueListener,
        // and the icons are refreshed once it calls onValueChanged.
        if (LocationListener.isLocationManagementOn()) {
            Log.i(TAG, "mSerivceManager.isServiceConnected()");
            refreshFloatingState();
        } else {
            LocationListener.setServiceManager(new LinkZoneServiceManager(getApplicationContext(), this, 1));
        }
        // The unread feedback count is read off the main thread; its runnable posts the result
        // back to the UI thread.
        new FeedbackCountThread().start();
    }

    /**
     * Needs LocationListener to hold a service manager already. Each flag defaults to false when
     * unset, and each icon is set to on or off to match its flag.
     */
    public void refreshFloatingState() {
        serviceManager = LocationListener.getServiceManager();
        isShowFloating = serviceManager.getSharedBoolean(
                "linkzone_floating_view", false);
        isAutoConnect = serviceManager.getSharedBoolean(
                "linkzone_auto_connect", false);
        Log.i(TAG, "[doInitActivity] isShowFloating = " + isShowFloating
                + "    isAutoConnect = " + isAutoConnect);
        if (isShowFloating) {
            floatingMoreIcon.setImageResource(R.drawable.btn_on);
        } else {
            floatingMoreIcon.setImageResource(R.drawable.btn_off);
        }
        if (isAutoConnect) {
            autoConnectMoreIcon.setImageResource(R.drawable.btn_on);
        } else {
            autoConnectMoreIcon.setImageResource(R.drawable.btn_off);
        }
    }

    /**
     * The account label falls back to "not logged in" on every path except one: the cloud
     * interface exists, is connected, syncs, and returns a non-null display name. The
     * no-interface, not-connected and sync-failed paths each bind the remote service, so a later
     * resume can get past that step.
     */
    @Override
    protected void onResume() {
        //清除账号界面的刷新标志
        isStartingActivity = false;
        isActivityVisible = true;
        if (AppConfig.cloud_server != null){
            if (AppConfig.cloud_server.isConnected()){
                if (AppConfig.cloud_server.syncUserInfo()){
                    //同步帐号成功
                    String show_text = AppConfig.cloud_server.getDisplayName();
                    if (show_text != null){
                        accountText.setText(show_text);
                        // A server request thread starts only when a display name was found, so an
                        // anonymous or unsynced visit sends no such request.
                        new ServerRequestThread(this).start();
                    }else{
                        accountText.setText(getResources().getString(R.string.wifi_detail_info_login_state_unlogin));
                    }
                } else{
                    AppConfig.cloud_server.bindRemoteService();
                    accountText.setText(getResources().getString(R.string.wifi_detail_info_login_state_unlogin));
                }
            }else{
                AppConfig.cloud_server.bindRemoteService  ();
                accountText.setText(getResources().getString(R.string.wifi_detail_info_login_state_unlogin));
            }
        }else{
            AppConfig.cloud_server = new CloudAccountInterface(appContext);
            AppConfig.cloud_server.bindRemoteService();
            accountText.setText(getResources().getString(R.string.wifi_detail_info_login_state_unlogin));
        }
        //检查是否有新版本，显示红点
        if(CheckVersionManager.getInstance().getStatus() == 1){
            // The red dot is shown only for status 1; every other status hides it, so it is
            // recomputed on each resume.
            redPointIcon.setVisibility(View.VISIBLE);
        }else{
            redPointIcon.setVisibility(View.GONE);
        }
        super.onResume();
    }

    /**
     * Activity.showDialog calls this only the first time it sees an id and reuses the cached
     * dialog after that. The update dialog therefore keeps the htmlContent and version text from
     * the first time it was built.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        int version_code = getVersionCode(this);
        String version_name = getVersionName(this);
        StringBuffer messages = new StringBuffer();
        switch(id) {
        // The update dialog's summary is htmlContent parsed as HTML; its OK and cancel buttons get
        // their own listeners built with this activity.
        case MSG_SHOW_UPDATE: // update
            messages.append(getString(R.string.link_zone_now_version));
            messages.append(version_name);
            messages.append(getString(R.string.link_zone_now_code));
            messages.append(version_code);
            messages.append(getString(R.string.link_zone_update_version));
            messages.append(latestVersionCode);
            messages.append(getString(R.string.link_zone_now_code));
            messages.append(version_code);
            messages.append(getString(R.string.link_zone_is_update));
            //使用自定义布局
            View view = LayoutInflater.from(this).inflate(R.layout.link_zone_update_dialog, null);
            ((TextView)view.findViewById(R.id.title)).setText(R.string.link_zone_update);
            ((TextView)view.findViewById(R.id.summry)).setText(Html.fromHtml(htmlContent));
            Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
            btn_ok.setOnClickListener(new UpdateConfirmClickListener(this));
            btn_cancel.setOnClickListener(new DismissDialogListener(this));
            AlertDialog updateDialog = new AlertDialog.Builder(this)
		    .setInverseBackgroundForced(true)
		    .create();
            dialog = updateDialog;
            updateDialog.setView(view, 0, 0, 0, 0);
            break;
        // The notice case falls through into the error case so both share one layout. The id check
        // below keeps the network-error text out of the notice, so id 2 shows version plus "no
        // update" text and id 3 shows only the error text.
        case MSG_SHOW_NOTICE: // notice
            messages.append(getString(R.string.link_zone_now_version));
            messages.append(version_name);
            messages.append(getString(R.string.link_zone_now_code));
            messages.append(version_code);
            messages.append("\n" + getString(R.string.link_zone_not_update));
            //不break，和错误对话框执行同样的操作
        case MSG_SHOW_ERROR: // error
            if (id == MSG_SHOW_ERROR) {
                messages.append(getString(R.string.error_type_network));
            }
            View view2 = LayoutInflater.from(this).inflate(R.layout.simple_dialog, null);
            ((TextView)view2.findViewById(R.id.title)).setText(R.string.link_zone_update);
            ((TextView)view2.findViewById(R.id.summry)).setText(messages.toString());
            Button btn_ok2 = (Button)view2.findViewById(R.id.btn_ok);
            btn_ok2.setText(getResources().getString(R.string.link_zone_update_ok));
            Button btn_cancel2 = (Button)view2.findViewById(R.id.btn_cancel);
            // The cancel button is hidden, so the message dialog has one OK button and its
            // listener gets the id that was passed in.
            btn_cancel2.setVisibility(View.GONE);
            btn_ok2.setOnClickListener(new DismissDialogWithIdListener(this, id));
            AlertDialog messageDialog = new AlertDialog.Builder(this)
		    .setInverseBackgroundForced(true)
		    .create();
            dialog = messageDialog;
            messageDialog.setView(view2, 0, 0, 0, 0);
            break;
        // Any other id is left to the platform's default, which returns no dialog.
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    /**
     * The progress dialog is dismissed if showing and always cancelled, so it does not stay
     * attached after the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "[onPause] pd = " + progressDialog);
        isActivityVisible = false; // background
        super.onPause();
        if (progressDialog != null) {
            Log.i(TAG, "[onPause] pd.isShowing() = "
                    + progressDialog.isShowing());
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                Log.i(TAG, "[onPause] pd.dismiss()");
            }
            progressDialog.cancel();
        }
    }

    /**
     * Looks up the package by its fixed name rather than getPackageName(); if it is not found the
     * result stays -1, which makes any numeric server version count as newer.
     */
    public int getVersionCode(Context context) {
        int version_code = -1;
        PackageManager pack_manager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pack_manager.getPackageInfo("zte.com.wilink",
                    0);
            version_code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version_code;
    }

    /**
     * Returns an empty string when the package lookup fails, so the dialog text simply omits the
     * name.
     */
    public String getVersionName(Context context) {
        String version_name = "";
        PackageManager pack_manger = context.getPackageManager();
        PackageInfo package_info = null;
        try {
            package_info = pack_manger.getPackageInfo("zte.com.wilink",
                    0);
            version_name = package_info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本名称获取异常", e.getMessage());
        }
        return version_name;
    }

    /**
     * Builds the query value as "LinkZone_" followed by a region token, a carrier token,
     * "GENERIC_" and the version code. A model outside the list with version code 25 gives
     * "LinkZone_GENERIC_GENERIC_GENERIC_25".
     */
    private String buildRequestParam() {
        StringBuffer req = new StringBuffer();
        req.append("LinkZone_");
        Log.i(TAG, "[buildReqStr] android.os.Build.MODEL = " + Build.MODEL);
        // Only exact, case-sensitive model matches pick the specific region and carrier tokens;
        // any other model falls into the generic pair.
        if (android.os.Build.MODEL.equals("ZTE N5")
                || android.os.Build.MODEL.equals("ZTE N5S")
                || android.os.Build.MODEL.equals("ZTE N909D")
                || android.os.Build.MODEL.equals("ZTE N919D")
                || android.os.Build.MODEL.equals("ZTE N919")
                || android.os.Build.MODEL.equals("ZTE N799D")) {
            req.append("CN_");
            req.append("ChinaTelecom_");
        } else {
            req.append("GENERIC_");
            req.append("GENERIC_");
        }
        // This third token is appended for every model, so the string always has four
        // underscore-separated fields before the version code.
        req.append("GENERIC_");
        req.append(getVersionCode(appContext) + "");
        return req.toString();
    }

    /**
     * Created as a field of the activity, so it is bound to the thread that built the activity and
     * its dialog calls run there.
     */
    public class MessageHandler extends Handler {
        final WiLinkSettings settings = WiLinkSettings.this;

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
            // A network check starts ServerVersionThread with this handler only when an active
            // network reports itself available. Otherwise an error message is queued, and a
            // showing progress dialog is dismissed and cancelled.
            case MSG_CHECK_NETWORK:
                ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // getActiveNetworkInfo is called twice, and a null result short-circuits before
                // isAvailable is called.
                if (connectivity.getActiveNetworkInfo() != null
                        && connectivity.getActiveNetworkInfo().isAvailable()) {
                    new ServerVersionThread(this).start();
                } else {
                    messageHandler.sendEmptyMessage(MSG_SHOW_ERROR);
                    if (progressDialog != null) {
                        Log.i(TAG, "[MyHandler] pd.isShowing() = "
                                + progressDialog.isShowing());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Log.i(TAG, "[MyHandler] pd.dismiss()");
                            progressDialog.cancel();
                        }
                    }
                }
                break;
            // Each result case re-enables clicks on the update row once its dialog has been
            // requested, so a new check can be started.
            case MSG_SHOW_UPDATE:
                showUpdateDialog();
                updateLayout.setClickable(true);
                break;
            case MSG_SHOW_NOTICE:
                showNoticeDialog();
                updateLayout.setClickable(true);
                break;
            case MSG_SHOW_ERROR:
                showNetworkErrorDialog();
                updateLayout.setClickable(true);
                break;
            }
        }
    }

    /**
     * The built request string from buildRequestParam is appended straight after "version=".
     */
    static String updateServerUrl = "http://upgrade.example:10003/appupgrade/update?version=";

    // check version
    public int fetchServerVersion() {
        // Returns 1 when the page shows a newer version, 0 for no update or a non-200 response,
        // and -1 for any exception. Every exit cancels the progress dialog, and the finally block
        // closes the reader and disconnects.
        HttpURLConnection httpConnection = null;
        BufferedReader br = null;
        try {
            Log.i(TAG, "[getServerVer] httpConnection");
            String httpUrl = updateServerUrl + buildRequestParam();
            Log.i(TAG, "URL = " + httpUrl);
            URL url = new URL(httpUrl);
            httpConnection = (HttpURLConnection) url
                    .openConnection();
            // Redirects are not followed, so a 3xx reply counts as non-200 and the method returns
            // 0.
            httpConnection.setInstanceFollowRedirects(false);
            httpConnection.setConnectTimeout(20 * 1000);
            httpConnection.setReadTimeout(20 * 1000);
            httpConnection.setUseCaches(false);
            Log.i(TAG, "[getServerVer] httpConnection.getResponseCode = "
                    + httpConnection.getResponseCode());
            // getResponseCode is called twice, once for the log and once here.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                br = new BufferedReader(new InputStreamReader(
                        httpConnection.getInputStream(), "UTF-8"));
                StringBuffer buffer = new StringBuffer();
                String tempStr = null;
                while ((tempStr = br.readLine()) != null) {
                    // Each line gets CRLF appended, so the split in parseUpdateInfo sees the body
                    // text with its line structure kept.
                    buffer.append(tempStr + "\r\n");
                }
                htmlContent = buffer.toString();
                Log.i(TAG, "html = " + htmlContent);
                if (progressDialog != null) {
                    progressDialog.cancel();
                }
                // htmlContent is stored before parsing, so the update dialog has the page text
                // even when the page is later found to hold no newer version.
                return parseUpdateInfo(htmlContent) ? 1 : 0;
            } else {
                Log.i(TAG, "GET end");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            // Parse errors inside parseUpdateInfo, such as a value with no closing quote, also
            // land here and give -1.
            return -1;
        } finally {
            closeQuietly(br);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        // Reached only for a non-200 response, because both other paths have returned already.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        return 0;
    }

    /**
     * Splits on "<input id=", so piece 0 is the text before the first input, piece 1 must start
     * with the quoted version-code id and piece 2 with the quoted URL id. Fewer than three pieces
     * means no update.
     */
    private boolean parseUpdateInfo(String html) {
        String[] lines = html.split("<input id=");
        // Both fields are overwritten even when the method ends up returning false, so a failed
        // parse can leave them null.
        if (lines.length >= 3) {
            latestVersionCode = extractAttribute("\"ZTE_AutoUpdate_VersionCode",
                    lines[1]);
            if (latestVersionCode != null) {
                Log.i(TAG, "versionCode = " + latestVersionCode);
                downloadUrl = extractAttribute("\"ZTE_AutoUpdate_Url",
                        lines[2]);
                if (downloadUrl != null) {
                    try {
                        // An update is reported only when the server code is strictly greater than
                        // the installed one. Installed 25 against "26" gives true; against "25" or
                        // "abc" it gives false.
                        if (getVersionCode(this) >= Integer
                                .parseInt(latestVersionCode)) {
                            return false;
                        }
                    } catch (NumberFormatException e) {
                        return false;
                    }
                    Log.i(TAG, "versionCode = " + downloadUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the text between the first value=" and the next double quote, or null when the line
     * does not start with attriName. For a line starting with attriName and holding value="27" it
     * returns "27".
     */
    private String extractAttribute(String attriName, String line) {
        if (line.startsWith(attriName) && line.indexOf("value=\"") > 0) {
            // The offset 7 is the length of value=" so the substring begins at the value itself;
            // with no closing quote the next substring throws.
            String subStr = line.substring(line.indexOf("value=\"") + 7);
            return subStr.substring(0, subStr.indexOf("\""));
        }
        return null;
    }

    /**
     * Each of these three methods asks for its dialog only while the activity is visible, so a
     * result that arrives in the background is dropped, not queued.
     */
    public void showNetworkErrorDialog() {
        if (isActivityVisible) {
            showDialog(MSG_SHOW_ERROR);
        }
    }

    public void showNoticeDialog() {
        if (isActivityVisible) {
            showDialog(MSG_SHOW_NOTICE);
        }
    }

    public void showUpdateDialog() {
        if (isActivityVisible) {
            showDialog(MSG_SHOW_UPDATE);
        }
    }

    /**
     * The progress dialog is shown before the download thread starts, so it is visible while the
     * file is fetched.
     */
    public void startDownload(String url) {
        progressDialog.show();
        new FileDownloadThread(this, url).start();
    }

    /**
     * Starts the update check on a separate thread instead of on the caller's thread.
     */
    public void checkUpdateInBackground() {
        new MessageSenderThread(this).start();
    }

    public void installDownloadedApk() {
        File apkFile = new File(
                Environment.getExternalStorageDirectory(), apkFileName);
        // The archive is handed to the installer only when its package name equals this app's; a
        // mismatch or an unreadable file is logged and ignored.
        if (!isUpdateOfThisPackage(apkFile)) {
            Log.e(TAG, "[installDownloadedApk] downloaded package does not match " + getPackageName());
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    // The installer only accepts an update of an installed package when it
    // carries the same signing certificate, so the archive must be this package.
    private boolean isUpdateOfThisPackage(File apkFile) {
        // getPackageArchiveInfo returns null for a file that cannot be parsed as a package, which
        // counts as no match.
        PackageInfo archiveInfo = getPackageManager().getPackageArchiveInfo(
                apkFile.getAbsolutePath(), 0);
        return archiveInfo != null
                && getPackageName().equals(archiveInfo.packageName);
    }

    /**
     * Because super is not called, neither view state nor managed dialogs are saved, so a
     * recreated activity rebuilds everything from onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save instance state
    }

    // 监听返回按钮
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes this screen; any other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Needs AppConfig.cloud_server to be set, which onResume ensures. A successful sync opens the
     * account screen; otherwise the login screen is started for a result.
     */
    final void checkToken() {
        Log.d(TAG, "checkToken");
        if (AppConfig.cloud_server.syncUserInfo()) {
            launchAccountIntent();
        } else {
            startLoginForResult();
        }
    }

    /**
     * Both intents come from a Bundle returned by the remote account service under the key
     * "intent"; here only RemoteException is caught.
     */
    private final void launchAccountIntent() {
        try {
            Bundle outData = AppConfig.cloud_server.getRemoteService().getAccountIntentBundle();
            Intent authIntent;
            authIntent = (Intent)outData.getParcelable("intent");
            startActivity(authIntent);
        } catch (RemoteException e) {
            Log.e(TAG, "" + e);
            e.printStackTrace();
        }
    }

    /**
     * Catches every exception, so a missing service, bundle or intent only logs and the login
     * screen does not open.
     */
    private void startLoginForResult() {
        try {
            Bundle outData = AppConfig.cloud_server.getRemoteService().getLoginIntentBundle();
            Intent loginIntent = (Intent)outData.getParcelable("intent");
            startActivityForResult(loginIntent, REQUEST_LOGIN);
        } catch (Exception e) {
            Log.e(TAG, "onClick " + e);
            e.printStackTrace();
        }
    }

    /**
     * Offers to install the related account component; the OK and cancel listeners each receive
     * the dialog so they can close it.
     */
    final void showInstallAuthDialog() {
        Log.d(TAG, "checkCloudAccountApk = false");
        final AlertDialog dialog;
        final Button btn_ok;
        Button btn_cancel;
        View view = LayoutInflater.from(this).inflate(R.layout.simple_dialog,
                null);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.notice);
        ((TextView)view.findViewById(R.id.summry))
                .setText(R.string.install_related_apk);
        btn_ok = (Button)view.findViewById(R.id.btn_ok);
        btn_ok.setText(R.string.str_ok);
        btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
        btn_cancel.setText(R.string.cancel);
        dialog = new AlertDialog.Builder(this).setInverseBackgroundForced(true)
                .create();
        dialog.setView(view, 0, 0, 0, 0);
        // The listeners are attached after show(), which works because no click can be handled
        // before this method returns to the main thread.
        dialog.show();
        btn_ok.setOnClickListener(new CancelDialogClickListener(this, dialog));
        btn_cancel.setOnClickListener(new FinishDialogClickListener(this, dialog));
    }

    /**
     * Copies the bundled archive to the storage path from LinkZoneUtil and starts the installer
     * only when the copy succeeded; a failed copy is just logged.
     */
    final void copyAndInstallAuthApk(){
        String sdcard_path = LinkZoneUtil.findSdCardPath(appContext);
        if (copyAssetToFile(appContext, AUTH_APK_NAME, sdcard_path
                + "/" + AUTH_APK_NAME)) {
            String filepath = (sdcard_path + "/"
                    + AUTH_APK_NAME);
            Log.d(TAG, "filepath = " + filepath);
            Intent apkfile_intent = new Intent();
            // The new-task flag is needed because the installer is started from the application
            // context, not from an activity.
            apkfile_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            apkfile_intent.setAction(Intent.ACTION_VIEW);
            apkfile_intent.setDataAndType(
                    Uri.fromFile(new File(filepath)),
                    "application/vnd.android.package-archive");
            appContext.startActivity(apkfile_intent);
        } else {
            Log.e(TAG,
                    "copyApkFromAssets FAILED");
        }
    }

    private static final String AUTH_APK_NAME = "AuthComp.apk";

    /**
     * Copies an asset byte for byte to newName and returns true on success; any IOException
     * returns false and may leave a partial file behind.
     */
    public boolean copyAssetToFile(Context context, String assetFileName,
            String newName) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = context.getAssets().open(assetFileName);
            File outfile = new File(newName);
            // createNewFile returns false for an existing file, and FileOutputStream then
            // overwrites it, so an earlier copy is replaced.
            outfile.createNewFile();
            out = new FileOutputStream(outfile);
            byte[] buffer = new byte[1024];
            int read;
            // The loop ends when read returns 0 or -1, and it writes only the bytes read, so the
            // last short chunk is not padded.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // The streams are closed here on success and again by closeQuietly in finally; the
            // second close is harmless.
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
        return false;
    }

    /**
     * Accepts null and swallows any close failure, so cleanup in finally blocks cannot mask the
     * result or the first exception.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    DialogInterface.OnKeyListener keyListener = new SettingsBackKeyListener(this);

    /**
     * Looks up a public method of the wifi manager by name with an empty parameter list and
     * invokes it with the given arguments; any reflection exception reaches the caller.
     */
    public Object invokeWifiMethod(String methodName,Object[] objects) throws Exception{
        return wifiManager.getClass().getMethod(methodName).invoke(wifiManager,objects);
        
    }

    /**
     * The reported value is ignored; any change simply re-reads both persisted toggles and redraws
     * their icons.
     */
    @Override
    public void onValueChanged(int value) {
        refreshFloatingState();
    }

    Handler handler = new ProgressDismissHandler(this);

    /**
     * Every result is offered to the share SDK's single-sign-on handler for that request code;
     * when none is registered nothing else happens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final UMSocialService controller = shareController;
        UMSsoHandler sso = controller.getConfig()
                        .getSsoHandler(requestCode);
        if (sso != null) {
              sso.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //分享
    private void setupShare() {
		// The default share text is the localized tip followed by the store link, with the app
		// icon as default media.
		shareController.setShareContent(
				getResources().getString(R.string.linkzone_share_tip)
						+ "http://android.myapp.com/myapp/detail.htm?apkName=zte.com.wilink");
		shareController
				.setAppWebSite("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");

		UMImage image = new UMImage(this, R.drawable.icon);
		shareController.setShareMedia(image);
		// Turns on the share SDK's own debug logging for the whole process.
		com.umeng.socialize.utils.Log.LOG = true;

		setupWeixinShare();
		setupQqShare();
		setupSinaShare();
		setupTencentShare();
		setupSmsShare();
		// Removes two platforms from the share panel, after all the per-platform setup has run.
		shareController.getConfig()
				.removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN);
	}
 
    /**
     * Registers two handlers with the same app id, the second flagged for the circle feed, then
     * fills one content object for each and hands it to the controller.
     */
    private void setupWeixinShare() {
		String appId = "YOUR_WEIXIN_APP_ID";

		new UMWXHandler(this, appId).addToSocialSDK();

		// 微信朋友圈
		UMWXHandler weixinCircleHandler = new UMWXHandler(
				this, appId);
		weixinCircleHandler.setToCircle(true);
		weixinCircleHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.d(getResources().getString(R.string.linkzone_share_tip) +
				"http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		weixinContent.a(getResources().getString(R.string.app_name));
		weixinContent.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");

		
		UMImage iconImage = new UMImage(this, R.drawable.icon);
		weixinContent.a(iconImage);
		
		shareController.setShareMedia(weixinContent);

		// 设置分享到微信朋友圈的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.d(getResources().getString(R.string.linkzone_share_tip) +
				"http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		UMImage iconImage2 = new UMImage(this, R.drawable.icon);
		circleMedia.a(iconImage2);
		circleMedia.a(getResources().getString(R.string.app_name));
		circleMedia.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		shareController.setShareMedia(circleMedia);
    }

	/**
	 * Registers the SMS platform with the SDK and passes an SMS content object to the share
	 * controller.
	 */
	private void setupSmsShare() {
		// 添加短信
		new SmsHandler().addToSocialSDK();

		SmsShareContent sms = new SmsShareContent();
		sms.d(getResources().getString(R.string.linkzone_share_tip) + "http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		UMImage iconImage = new UMImage(this, R.drawable.icon);
		sms.a(iconImage);
		shareController.setShareMedia(sms);
		new com.umeng.socialize.sso.b().e();
    }

	/**
	 * One app id and key serve both the QQ and QZone handlers. Each platform gets its own content
	 * object, and only the QZone one is given the tip without the link appended.
	 */
	private void setupQqShare() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";

		// 添加QQ支持
		new UMQQSsoHandler(this, appId,
				appKey).addToSocialSDK();

		// 添加QZone平台
		new QZoneSsoHandler(this, appId,
				appKey).addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.d(getResources().getString(R.string.linkzone_share_tip) +
				"http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		qqShareContent.a(getResources().getString(R.string.app_name));
		UMImage iconImage = new UMImage(this, R.drawable.icon);
		qqShareContent.a(iconImage);
		qqShareContent.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		shareController.setShareMedia(qqShareContent);
		
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.d(getResources().getString(R.string.linkzone_share_tip));
		qzone.a(getResources().getString(R.string.app_name));
		UMImage iconImage2 = new UMImage(this, R.drawable.icon);
		qzone.a(iconImage2);		
		qzone.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		shareController.setShareMedia(qzone);
    }

    /**
     * Sina and Tencent Weibo are registered as single-sign-on handlers on the config instead of
     * through addToSocialSDK, so onActivityResult can find them by request code.
     */
    private void setupSinaShare() {
		// sina
		shareController.getConfig().setSsoHandler(
				new SinaSsoHandler());
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.d(getResources().getString(R.string.linkzone_share_tip) + "http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		sinaContent.a(getResources().getString(R.string.app_name));
		UMImage iconImage = new UMImage(this, R.drawable.icon);
		sinaContent.a(iconImage);
		sinaContent.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		
		shareController.setShareMedia(sinaContent);
    }

    /**
     * Same shape as the Sina setup, using the Tencent Weibo handler and its content type.
     */
    private void setupTencentShare() {
		// tencent weibo
    	shareController.getConfig().setSsoHandler(
				new TencentWBSsoHandler());
		TencentWbShareContent tencent = new TencentWbShareContent();
		tencent.d(getResources().getString(R.string.linkzone_share_tip) + "http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		tencent.a(getResources().getString(R.string.app_name));
		UMImage iconImage = new UMImage(this, R.drawable.icon);
		tencent.a(iconImage);
		tencent.b("http://a.app.qq.com/o/simple.jsp?pkgname=zte.com.wilink&g_f=991653");
		shareController.setShareMedia(tencent);
    }
    
    // thread for feedback msg
    public class FeedbackCountThread extends Thread {
        /**
         * Reads the unread count on this worker thread and posts the UI update to the main thread,
         * because views may only be touched there.
         */
        public void run() {
            int feedbackCount = feedbackAgent.getUnreadFeedbackCount();
            WiLinkSettings.this.runOnUiThread(new FeedbackMsgRunnable(feedbackCount));
        }
        /**
         * Carries the count into the main thread; it is fixed at creation time and not re-read.
         */
        class FeedbackMsgRunnable implements Runnable {
            int count = 0;
            public FeedbackMsgRunnable(int i) {
                count = i;
            }
            public void run() {
                // Only a positive count shows and fills the label; zero leaves it in whatever
                // state the layout gave it.
                if (count > 0) {
                    feedbackMsgText.setVisibility(View.VISIBLE);
                    String newText = getResources().getString(
                            R.string.link_zone_settings_feedback_msg, String.valueOf(count));
                    feedbackMsgText.setText(newText);
                }
            }
        }
    }
    
    /**
     * The feedback agent is released after the platform teardown, so it stays usable until the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackAgent.release();
    }
}
