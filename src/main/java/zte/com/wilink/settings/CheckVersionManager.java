/*
 * Checks a remote server for a newer build of this app, remembers the result, and downloads and
 * installs the update on request. checkVersion posts message 0 to VersionHandler, which checks
 * connectivity and starts ServerCheckThread; that thread calls fetchServerVersion, sets status,
 * calls saveResult when an update exists, and then calls notifyCheckComplete for the registered
 * listeners. downloadApk shows progressDialog and starts ApkDownloadThread, whose success path
 * runs through notifyDownloadFinished, NotifyHandlerThread and VersionCheckHandler to installApk.
 * Fields such as html, versionCodeStr, downloadUrl and checkDate are shared across these threads
 * and partly kept in the "version_preference" preferences.
 */
package zte.com.wilink.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import zte.com.wilink.LinkZoneApp;

/**
 * Singleton for checking app version.
 */
public class CheckVersionManager
{
    /* Version check status */
    public static final int STATUS_LATEST = 0;
    public static final int STATUS_UPDATE_AVAILABLE = 1;
    public static final int STATUS_ERROR = 2;

    /* Saved state preferences */
    public static final String PREFS_NAME = "version_preference";
    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_VERSION_SUMMARY = "version_summary";
    public static final String KEY_CHECK_DATE = "check_date";

    private static final String TAG = "CheckVersionManager";

    private static CheckVersionManager instance = null;

    /**
     * Holds one of the STATUS_ constants. It is written by loadSavedState, VersionHandler and
     * ServerCheckThread, and notifyCheckComplete hands it to each listener; left unset it is 0,
     * STATUS_LATEST.
     */
    int status;

    /**
     * Raw server response body, or the saved summary; it is "0" when no summary has been saved.
     */
    String html;
    /**
     * Date of the last saved check as yyyy-MM-dd text, compared by checkVersion to skip a second
     * check on the same day.
     */
    String checkDate;
    String versionCodeStr = "";
    /**
     * Server version code, parsed by parseResponse or restored by loadSavedState (0 when none is
     * saved).
     */
    int versionCodeInt = -1;
    /**
     * downloadApk calls show on this directly, so it must be assigned first; the download thread
     * and VersionCheckHandler cancel it.
     */
    AlertDialog progressDialog = null;

    String downloadUrl = "";
    /**
     * The same file name is used by ApkDownloadThread when writing the download and by installApk
     * when reading it.
     */
    String apkFileName = "LinkZone.apk";
    String updateInfo = "";
    String updateTitle = "";

    // Version check handler
    private VersionHandler versionHandler = new VersionHandler();

    // Check complete listener
    private ArrayList<CheckVersionListener> listeners = new ArrayList<CheckVersionListener>();

    // Download complete handler
    Handler notifyHandler = new VersionCheckHandler(this);

    /**
     * Taken from the application object when the singleton is built, so this field ties the
     * manager to no activity.
     */
    private Context context = LinkZoneApp.getInstance().getApplicationContext();

    /**
     * Version check interface.
     */
    public interface CheckVersionListener
    {
        void onCheckComplete(int status);
    }

    /**
     * Get instance of CheckVersionManager.
     *
     * @return version manager instance
     */
    public static CheckVersionManager getInstance()
    {
        // Built on the first call, and construction loads the saved check state from preferences.
        if (instance == null)
        {
            instance = new CheckVersionManager();
        }
        return instance;
    }

    private CheckVersionManager()
    {
        loadSavedState();
    };

    /**
     * Check version.
     *
     * @param onlyCheckOneDay check once a day
     */
    public void checkVersion(boolean onlyCheckOneDay)
    {
        // Today's date is formatted in the same yyyy-MM-dd pattern that saveResult stores, so the
        // two compare as plain strings.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String nowDay = df.format(new Date());
        Log.i(TAG, "checkVersion date:" + df.toString());
        // With onlyCheckOneDay false the check always runs; with true it runs only when checkDate
        // is not today. checkDate changes only in saveResult, which ServerCheckThread calls only
        // when an update was found, so a day on which no update was found does not block later
        // checks.
        if (!onlyCheckOneDay || !nowDay.equals(checkDate))
        {
            versionHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Get application versionCode.
     *
     * @param context context
     * @return the versionCode, or -1 if the package is not found
     */
    public int getVersionCode(Context context)
    {
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo("zte.com.wilink", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Get application versionName.
     *
     * @param context context
     * @return the versionName, or an empty string if the package is not found
     */
    public String getVersionName(Context context)
    {
        String version = "";
        try
        {
            PackageManager pkgManager = context.getPackageManager();
            PackageInfo packageInfo = pkgManager.getPackageInfo("zte.com.wilink", 0);
            version = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return version;
    }

    /**
     * Get versionCode on server.
     */
    public int getVersionCodeInt()
    {
        return versionCodeInt;
    }

    /**
     * Get versionCode on server. (String)
     */
    public String getVersionCodeStr()
    {
        return versionCodeStr;
    }

    /**
     * Get summary in parse html.
     */
    public String getSummary()
    {
        // Strips HTML markup from the stored response for display; with nothing saved this yields
        // "0".
        return Html.fromHtml(html).toString();
    }

    /**
     * Build request string.
     */
    private String buildRequestString()
    {
        // Builds the query value from underscore-joined segments: a fixed prefix, a region and
        // carrier pair chosen by device model, a constant segment, then the installed version
        // code. For an unlisted model with version code 12 it ends in GENERIC_GENERIC_GENERIC_12.
        StringBuffer buf = new StringBuffer();
        buf.append("LinkZone_");
        Log.i(TAG, "[buildReqStr] android.os.Build.MODEL = " + android.os.Build.MODEL);
        // Only these exact model strings get the region-specific pair; any other model string gets
        // the generic pair.
        if (android.os.Build.MODEL.equals("ZTE N5")
                || android.os.Build.MODEL.equals("ZTE N5S")
                || android.os.Build.MODEL.equals("ZTE N909D")
                || android.os.Build.MODEL.equals("ZTE N919D")
                || android.os.Build.MODEL.equals("ZTE N919")
                || android.os.Build.MODEL.equals("ZTE N799D"))
        {
            buf.append("CN_");
            buf.append("ChinaTelecom_");
        }
        else
        {
            buf.append("GENERIC_");
            buf.append("GENERIC_");
        }
        buf.append("GENERIC_");
        // getVersionCode returns -1 when the package lookup fails, which gives a "-1" suffix.
        buf.append(getVersionCode(context) + "");

        return buf.toString();
    }

    /**
     * Fetch versionCode on server.
     *
     * @return 1 if an update is available, 0 if not, -1 on error
     */
    public int fetchServerVersion()
    {
        HttpURLConnection httpConnection = null;
        BufferedReader reader = null;
        try
        {
            Log.i(TAG, "[getServerVer] httpConnection");
            String urlString = "http://upgrade-server.example:10003/appupgrade/update?version=" + buildRequestString();
            Log.i(TAG, "URL = " + urlString);
            URL url = new URL(urlString);
            httpConnection = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so a 3xx reply is not HTTP_OK and falls through to the
            // final STATUS_LATEST return.
            httpConnection.setInstanceFollowRedirects(false);
            // Connecting and reading may each take up to 20 seconds (20 * 1000 ms); a timeout
            // throws, and the catch returns -1.
            httpConnection.setConnectTimeout(20 * 1000);
            httpConnection.setReadTimeout(20 * 1000);
            httpConnection.setUseCaches(false);
            Log.i(TAG, "[getServerVer] httpConnection.getResponseCode = " + httpConnection.getResponseCode());
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
            {
                reader = new BufferedReader(
                        new InputStreamReader(httpConnection.getInputStream(), "UTF-8"));
                StringBuffer buf = new StringBuffer();
                String str = "";

                while((str = reader.readLine()) != null)
                {
                    // Each line is rejoined with CRLF, so html keeps its line breaks in the saved
                    // summary.
                    buf.append(str + "\r\n");
                }
                html = buf.toString();

                Log.i(TAG, "html = " + html);

                // progressDialog, when set, is cancelled on every exit: a success, an exception,
                // or a non-OK reply.
                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }

                // Besides its boolean result, parseResponse sets versionCodeStr, downloadUrl and
                // versionCodeInt.
                return parseResponse(html) ? STATUS_UPDATE_AVAILABLE : STATUS_LATEST;
            }
            else
            {
                Log.i(TAG, "GET end");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            if (progressDialog != null)
            {
                progressDialog.cancel();
            }

            // -1 matches no STATUS_ constant; ServerCheckThread maps it to STATUS_ERROR.
            return -1;
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }
        }

        // Reached for any response code other than 200, which is reported the same as no update.
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }

        return STATUS_LATEST;
    }

    /**
     * Parse response html of server.
     *
     * @return true if update is available, otherwise false
     */
    private boolean parseResponse(String html)
    {
        boolean isNewerVersion = false;

        String tmpStr = "";
        // Piece 0 is the text before the first input element, piece 1 must start with the
        // version-code id and piece 2 with the URL id, so fewer than three pieces means a field is
        // missing.
        String[] tmpArrayStr = html.split("<input id=");
        if (tmpArrayStr.length < 3)
            return isNewerVersion;

        tmpStr = tmpArrayStr[1];
        versionCodeStr = extractValue("\"ZTE_AutoUpdate_VersionCode", tmpStr);
        // On this return versionCodeStr is null and versionCodeInt keeps its previous value.
        if (versionCodeStr == null)
            return isNewerVersion;

        Log.i(TAG, "versionCode = " + versionCodeStr);

        tmpStr = tmpArrayStr[2];
        downloadUrl = extractValue("\"ZTE_AutoUpdate_Url", tmpStr);
        // downloadUrl becomes null when the URL field is missing, and getDownloadUrl then returns
        // that null.
        if (downloadUrl == null)
            return isNewerVersion;

        int currentVersionCode = 0;
        try
        {
            versionCodeInt = Integer.parseInt(versionCodeStr);
            currentVersionCode = getVersionCode(context);
            // An update exists only when the server code is strictly greater: installed 12 with
            // server 15 gives true, and server 12 gives false.
            if (currentVersionCode < versionCodeInt)
            {
                isNewerVersion = true;
                Log.i(TAG, "versionCode = " + downloadUrl);
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric server code counts as no update, and versionCodeInt keeps its previous
            // value.
            return isNewerVersion;
        }
        return isNewerVersion;
    }

    /**
     * Extract value from string.
     *
     * @param key the key string of the searched value
     * @param str the whole string
     * @return NULL if error else extracted value
     */
    private String extractValue(String key, String str)
    {
        String ret = null;
        // The key carries a leading quote because splitting on "<input id=" leaves the quoted id
        // at the very start of the piece; indexOf <= 0 rejects both a missing value attribute and
        // one at position 0.
        if (!str.startsWith(key) || str.indexOf("value=\"") <= 0)
        {
            return ret;
        }

        // 7 is the length of value=", so the substring starts at the value's first character, and
        // the value ends at the next double quote; id="K" value="15"> yields 15.
        str = str.substring(str.indexOf("value=\"") + 7);
        ret = str.substring(0, str.indexOf("\""));

        return ret;
    }

    /**
     * Download apk in a thread.
     *
     * @param url the url of the apk file
     */
    public void downloadApk(String url)
    {
        // The dialog is shown before the thread starts; VersionCheckHandler cancels it on success
        // and the thread cancels it on failure.
        progressDialog.show();
        new ApkDownloadThread(this, url).start();
    }

    /**
     * Notify downloading completed.
     */
    public void notifyDownloadFinished()
    {
        // Called from the download thread; the new thread only posts a message, and notifyHandler
        // then handles it on its own looper thread.
        new NotifyHandlerThread(this).start();
    }

    /**
     * Install apk.
     */
    public void installApk()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context is the application context, not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File sdCardFilePath = new File(Environment.getExternalStorageDirectory(), apkFileName);
        // The installer only accepts an update of an installed package when it carries the same
        // signing certificate, so the archive must be this package.
        PackageInfo archiveInfo = context.getPackageManager().getPackageArchiveInfo(sdCardFilePath.getAbsolutePath(), 0);
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName))
        {
            Log.e(TAG, "[installApk] downloaded package does not match " + context.getPackageName());
            return;
        }
        intent.setDataAndType(Uri.fromFile(sdCardFilePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Add a version check listener.
     *
     * @param listener the version check listener
     */
    public void addListener(CheckVersionListener listener)
    {
        // A listener already in the list is not added again, so each registered listener is
        // notified once per call to notifyCheckComplete.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    /**
     * Remove a version check listener.
     *
     * @param listener the version check listener
     */
    public void removeListener(CheckVersionListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Notify version check completion.
     */
    final void notifyCheckComplete()
    {
        Log.i(TAG, "notifyCheckComplete size:" + listeners.size());
        // Runs on the caller's thread: the VersionHandler thread when no network is found, or the
        // ServerCheckThread worker after a server request, so listeners that touch views need to
        // post to the main thread.
        for (CheckVersionListener l : listeners)
        {
            l.onCheckComplete(status);
        }
    }

    /**
     * Get version check status.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Save version check result.
     */
    final void saveResult()
    {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // checkDate changes only here, which marks today as checked for checkVersion's once-a-day
        // test.
        checkDate = df.format(new Date());

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // parseInt needs the numeric code that parseResponse stored before returning true; commit
        // writes synchronously, which here happens on ServerCheckThread rather than the main
        // thread.
        sp.edit()
            .putInt(KEY_VERSION_CODE, Integer.parseInt(versionCodeStr))
            .putString(KEY_VERSION_SUMMARY, html)
            .putString(KEY_CHECK_DATE, checkDate)
            .commit();
    }

    /**
     * Load saved state.
     */
    private void loadSavedState()
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
        // When nothing is saved the defaults are version code 0, check date "0" and summary "0"; a
        // "0" date never equals today, so the first daily check runs.
        versionCodeInt = sp.getInt(KEY_VERSION_CODE, 0);
        checkDate = sp.getString(KEY_CHECK_DATE, "0");
        html = sp.getString(KEY_VERSION_SUMMARY, "0");

        // If the new version has been installed, then status = STATUS_LATEST.
        int currentVersion = getVersionCode(context);
        // A saved server code of 15 with 12 installed gives STATUS_UPDATE_AVAILABLE; once 15 is
        // installed the test fails and status stays 0, STATUS_LATEST.
        if (currentVersion < versionCodeInt)
        {
            status = STATUS_UPDATE_AVAILABLE;
        }
    }

    /**
     * Get download url.
     */
    public String getDownloadUrl()
    {
        return downloadUrl;
    }


    /**
     * Version check handler class.
     */
    public class VersionHandler extends Handler
    {
        // Enclosing manager, used by the server check thread
        final CheckVersionManager owner = CheckVersionManager.this;

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Only message 0 is handled; any other what value is ignored.
            switch (msg.what)
            {

                case 0: // Check for server version.
                    ConnectivityManager connMgr = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // With no active network, or one that is unavailable, the check ends at once
                    // with STATUS_ERROR, and listeners are notified on this handler's thread.
                    if (connMgr.getActiveNetworkInfo() == null
                            || !connMgr.getActiveNetworkInfo().isAvailable())
                    {
                        Log.i(TAG, "getServerVer network isAvailable ");
                        status = STATUS_ERROR;
                        notifyCheckComplete();
                        return;
                    }

                    // The server request runs on a new thread rather than on this handler's looper
                    // thread.
                    new ServerCheckThread(this).start();
                    break;
            }
        }
    }
}
