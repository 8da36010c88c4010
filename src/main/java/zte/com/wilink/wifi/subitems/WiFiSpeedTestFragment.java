/*
 * Measures Wi-Fi download speed in a fragment and draws the result as a dial, a pointer, speed
 * texts and a usage hint. startTest clears the shared SpeedStats, checks that Wi-Fi is connected
 * (otherwise it shows an enable-Wi-Fi dialog) and starts a DownloadStarter thread, which opens the
 * test download and reports success or failure to the handler. A SpeedSampler copies the
 * downloader's counters into speedData once a second and posts update messages, and updateViews
 * and updateSpeedImage read speedData to redraw. stopTest and setTesting(false) stop the
 * downloader, and clearing starterThread tells a starter still running to back out.
 */
package zte.com.wilink.wifi.subitems;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miderio.CallHomeNet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import zte.com.wilink.LinkZoneUtil;
import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;
import zte.com.wilink.db.DataBean;
import zte.com.wilink.magicBox.netSpeedTest.CircleBackgroundView;
import zte.com.wilink.magicBox.netSpeedTest.MultiThreadDownloader;
import zte.com.wilink.magicBox.netSpeedTest.SpeedDownloader;
import zte.com.wilink.magicBox.netSpeedTest.SpeedStats;
import zte.com.wilink.wifi.AccessPoint;
import zte.com.wilink.wifi.ConfigBean;

public class WiFiSpeedTestFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String LOG_TAG = "NetSpeedTestActivity";
    TextView allSizeText;
    TextView netSpeedText;
    TextView netSpeedUnitText;
    TextView aveSpeedText;
    TextView maxSpeedText;
    TextView hasDownText;
    TextView hintText;
    TextView pingTimeText;
    TextView unitText;
    ImageView speedBackgroundImage;
    private View speedTestingLayout;
    private View speedInfoLayout;
    private CircleBackgroundView speedometer;
    private ImageView pointerImage;
    private ImageView speedImage;
    private TextView warnText;
    byte[] downloadBuffer;
    /**
     * Shared between the UI and the worker threads: startTest resets it, DownloadStarter sets
     * totalLength or url, SpeedSampler writes the counters and speeds, and the update methods read
     * it. Speeds are in KB per second, as formatSpeed labels them.
     */
    SpeedStats speedData;
    /**
     * Created by DownloadStarter on its own thread and read by SpeedSampler, which dereferences it
     * at once and so needs it set before it runs.
     */
    SpeedDownloader downloadTask;
    private Button retestButton;
    private Button loiterButton;
    long startTime;
    long lastUpdateTime;
    long totalBytes;
    /** speed downloader */
    private MultiThreadDownloader downloader;
    private View rootView;
    /** is speed test is running */
    private boolean testRunning;
    /** is test paused */
    private boolean paused;
    // labels
    private String hintFormat;
    private String videoLabel;
    private String gameLabel;
    private String webLabel;
    private String chatLabel;
    /** WifiManager */
    private WifiManager wifiManager;

    private static final int SPEED_MIN_THRESHOLD = 25;
    /**
     * Average-speed bands checked from the highest down in updateSpeedImage: 250 and up picks the
     * video picture and label, 125 the game one, 75 the web one, and anything lower the chat one.
     */
    private static final int SPEED_WEB_THRESHOLD = 75;
    private static final int SPEED_GAME_THRESHOLD = 125;
    private static final int SPEED_VIDEO_THRESHOLD = 250;
    /**
     * One toast reused by showToast, so a new message replaces the shown text instead of queueing
     * another toast.
     */
    private static Toast sharedToast;
    /**
     * Message codes for the handler: startTest posts 1 as a literal, SpeedSampler posts MSG_UPDATE
     * and MSG_COMPLETE, DownloadStarter posts MSG_DOWNLOAD_OK or MSG_DOWNLOAD_FAILED, and stopTest
     * removes any queued MSG_STOP.
     */
    private final int MSG_UPDATE = 1;
    private final int MSG_NEXT = 2;
    private final int MSG_DOWNLOAD_FAILED = 3;
    private final int MSG_DOWNLOAD_OK = 4;
    private final int MSG_COMPLETE = 5;
    private final int MSG_STOP = 6;
    /**
     * The two results pingHost sets from the ping exit status; a parsed round-trip time then
     * replaces the success value.
     */
    private static final String PING_FAILED = "ping_failed";
    private static final String PING_SUCCESS = "ping_success";
    PauseWaiter pauseWaiter;
    Handler handler;
    SpeedSampler speedSampler;
    DownloadStarter downloadStarter;
    Thread pauseThread;
    Thread samplerThread;
    /**
     * Volatile so that DownloadStarter sees at once when stopTest clears it or a later start
     * replaces it; the starter compares it with its own thread to decide whether to go on.
     */
    volatile Thread starterThread;

    private static final String HIAPK_APK_URL = "http://cdn.market.hiapk.com/data/upload/2012/12_09/22/cn.lgx.phoneexpert_221804.apk";
    /** The test file both the speed test and the security check fetch (a setting, so tests can serve it locally). */
    public static String UDASHI_EXE_URL = "http://dlsw.baidu.com/sw-search-sp/soft/1d/10375/udashi_3.0.1393831545.exe";
    private static final String SEARCH_APK_URL = "http://gdown.baidu.com/data/wisegame/baidusearch_Android_10189_1399k.apk";
    private static final String BAIDUYUN_APK_URL = "http://gdown.baidu.com/data/wisegame/cbebdfe14611b520/baiduyun_303.apk";

    public WiFiSpeedTestFragment() {
        allSizeText = null;
        netSpeedText = null;
        netSpeedUnitText = null;
        aveSpeedText = null;
        maxSpeedText = null;
        hasDownText = null;
        pingTimeText = null;
        speedBackgroundImage = null;
        downloadBuffer = null;
        speedData = null;

        downloadTask = null;
        // SpeedTestHandler is given this fragment and receives every message the worker threads
        // post.
        this.handler = new SpeedTestHandler(this);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, so widgets and
        // listeners are bound only on the first call; onDestroyView detaches it from its old
        // parent to allow this.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.net_speed_test_fragment,
                    container, false);
            bindViews(this.rootView);
        }
        return this.rootView;
    }

    private void bindViews(View view) {

        // Looks up every widget, creates a fresh SpeedStats and loads the label strings; the
        // WifiManager is taken from the application context rather than the activity.
        this.wifiManager = (WifiManager) getActivity()
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.speedTestingLayout = view
                .findViewById(R.id.speed_testing_layout);
        this.speedInfoLayout = view.findViewById(R.id.speed_info_layout);
        this.warnText = (TextView) view.findViewById(R.id.textView_warn);
        this.hintText = (TextView) view.findViewById(R.id.textView_hint);
        this.hasDownText = (TextView) view.findViewById(R.id.has_down);
        this.allSizeText = (TextView) view.findViewById(R.id.all_size);
        this.netSpeedText = (TextView) view.findViewById(R.id.net_speed);
        this.netSpeedUnitText = (TextView) view
                .findViewById(R.id.net_speed_unit);
        this.aveSpeedText = (TextView) view.findViewById(R.id.ave_speed);
        this.maxSpeedText = (TextView) view.findViewById(R.id.max_speed);
        this.unitText = (TextView) view.findViewById(R.id.textView_unit);
        this.pingTimeText = (TextView) view.findViewById(R.id.ping_time);
        this.retestButton = (Button) view.findViewById(R.id.button_retest);
        this.loiterButton = (Button) view.findViewById(R.id.button_loiter);
        this.speedData = new SpeedStats();

        this.paused = false;
        this.retestButton.setOnClickListener(new SpeedTestStartListener(this));
        this.loiterButton
                .setOnClickListener(new SpeedTestWifiCheckListener(this));
        RelativeLayout animationLayout = (RelativeLayout) view
                .findViewById(R.id.animation_layout_1);
        // -1 by -1 is MATCH_PARENT in both directions, so the drawn speedometer fills the
        // animation layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        this.speedometer = new CircleBackgroundView(getActivity());
        animationLayout.addView(this.speedometer, params);

        this.pointerImage = (ImageView) view
                .findViewById(R.id.imageView_pointer);
        this.speedImage = (ImageView) view.findViewById(R.id.imageView_speed);
        loadLabels();
    }

    private void loadLabels() {
        this.videoLabel = getResources().getString(R.string.speed_video);
        this.gameLabel = getResources().getString(R.string.speed_game);
        this.webLabel = getResources().getString(R.string.speed_web);
        this.chatLabel = getResources().getString(R.string.speed_chat);
        this.hintFormat = getResources().getString(R.string.speed_hint);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start of the fragment begins a test; startTest ignores the call while one is
        // already running.
        startTest();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        stopTest();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void onClick(View v) {
    }

    /**
     * Skips the call when the fragment is not attached, since getActivity gives null then.
     */
    final void callHome() {
        if (this.isAdded()) {
            new CallHomeNet().callHomeNet(getActivity(),
                    "zte.com.wilink");
        }
    }

    /**
     * Builds an alert around the simple_dialog layout with the caller's title and fixed Wi-Fi-off
     * text and button labels, then shows it.
     */
    void showWifiDisabledDialog(int titleId) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dialogView = inflater.inflate(R.layout.simple_dialog, null);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        title.setText(titleId);
        TextView summary = (TextView) dialogView.findViewById(R.id.summry);
        summary.setText(R.string.location_wifi_not_open);
        Button enableButton = (Button) dialogView.findViewById(R.id.btn_ok);
        enableButton.setText(R.string.location_open_wlan_button);
        Button cancelButton = (Button) dialogView
                .findViewById(R.id.btn_cancel);
        cancelButton.setText(R.string.location_dialog_cancel_button);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setInverseBackgroundForced(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.show();
        // Both listeners are given this fragment and the shown dialog, so the button handlers can
        // act on either.
        enableButton
                .setOnClickListener(new WifiEnableDialogListener(this, alertDialog));
        cancelButton
                .setOnClickListener(new DialogCancelListener(this, alertDialog));
    }

    /**
     * A downloader that reports itself invalid is only logged; the previous MultiThreadDownloader,
     * if any, stays in the field for stopDownload.
     */
    private void startDownload(SpeedDownloader speedDownloader) {
        if (!speedDownloader.isValid()) {
            Log.i(LOG_TAG, "sorry, you can not download ");
            return;
        }
        this.downloader = new MultiThreadDownloader(speedDownloader);
        this.downloader.startDownload();
    }

    private void stopDownload() {

        if (this.downloader != null) {
            this.downloader.stopThreads();
        }
    }

    final void updatePingView() {
        // Shows speedData.url as the ping text: startTest sets it to -2 ms and a failed download
        // start sets it to 0 ms.
        this.pingTimeText.setText(this.speedData.url);
    }

    /**
     * Refreshes every speed widget from speedData. formatSpeed output such as 1.5 MB/s is split
     * into number and unit, with aveSpeedText taking the average and netSpeedText the instant
     * speed; the pointer is turned 125 degrees past the dial angle.
     */
    final void updateViews() {
        this.maxSpeedText.setText(getMaxSpeedText());
        updateSpeedImage();
        String currentSpeedText = getCurrentSpeedText();
        if (currentSpeedText.contains(" MB/s")) {
            this.aveSpeedText.setText(currentSpeedText.replace(" MB/s", ""));
            this.unitText.setText("MB/s");
        } else if (currentSpeedText.contains(" KB/s")) {
            this.aveSpeedText.setText(currentSpeedText.replace(" KB/s", ""));
            this.unitText.setText("KB/s");
        }
        String netSpeedValue = getNetSpeedText();
        if (netSpeedValue.contains(" MB/s")) {
            this.netSpeedText.setText(netSpeedValue.replace(" MB/s", ""));
            this.netSpeedUnitText.setText("MB/s");
        } else if (netSpeedValue.contains(" KB/s")) {
            this.netSpeedText.setText(netSpeedValue.replace(" KB/s", ""));
            this.netSpeedUnitText.setText("KB/s");
        }
        float angle = speedToAngle(this.speedData.currentSpeed);
        this.speedometer.setAngle(angle);
        this.pointerImage.setRotation(angle + 125.0F);
        this.hasDownText.setText(getHasDownText());
        this.allSizeText.setText(getAllSizeText());
    }

    /**
     * Maps a speed onto the dial in three linear pieces, truncated to whole degrees: 0 to 150
     * covers 0 to 217.5 degrees, 150 to 250 the next 36, 250 to 999 up to another 36, and 999 or
     * more sits at 280. For example 100 gives 145, 200 gives 235 and 500 gives 265.
     */
    private float speedToAngle(float speed) {
        if (speed <= 150)
            return (int) (speed * 217.5 / 150);

        if (speed < 250)
            return (int) (217.5 + (speed - 150) * 36 / 100);
        if (speed < 999)
            return (int) (217.5 + 36 + (speed - 250) * 36 / 749);
        return 280;
    }

    private void updateSpeedImage() {
        // Does nothing while the fragment is detached.
        if (!isAdded())
            return;
        String speedLabel;
        if (this.speedData.averageSpeed >= SPEED_VIDEO_THRESHOLD) {
            this.speedImage.setBackgroundResource(R.drawable.speed_video);
            speedLabel = this.videoLabel;
        } else if (this.speedData.averageSpeed >= SPEED_GAME_THRESHOLD) {
            this.speedImage.setBackgroundResource(R.drawable.speed_game);
            speedLabel = this.gameLabel;
        } else if (this.speedData.averageSpeed >= SPEED_WEB_THRESHOLD) {
            this.speedImage.setBackgroundResource(R.drawable.speed_web);
            speedLabel = this.webLabel;
        } else {
            this.speedImage.setBackgroundResource(R.drawable.speed_chat);
            speedLabel = this.chatLabel;
        }
        this.warnText.setVisibility(8);
        this.hintText.setVisibility(8);
        // Multiplying the KB-per-second average by 8 gives kilobits per second. Zero shows the
        // failure text, under 200 shows only the warning, over 1024 shows the whole megabit count
        // plus one, and the rest prints whole kilobits in the hint format.
        float f = this.speedData.averageSpeed * 8.0F;
        if (f == 0.0F) {
            this.hintText.setText(R.string.speed_test_failed);
            this.hintText.setVisibility(0);
        } else if (f < 200.0F) {
            this.hintText.setVisibility(8);
            this.warnText.setVisibility(0);
        } else if (f > 1024.0F) {
            // An average of 300 gives f = 2400, integer division gives 2, and the hint shows 3M
            // with the video label since 300 is at least 250.
            int i = (int) f / 1024;
            String mString = String.valueOf(1 + i) + "M";
            String hintString = String.format(this.hintFormat, mString,
                    speedLabel);
            this.hintText.setText(hintString);
            this.hintText.setVisibility(0);
        } else {
            // An average of 100 gives f = 800, printed without decimals as 800K with the web
            // label, since 100 lies between 75 and 125.
            String kString = formatNumber(f, "0") + "K";
            String hintString = String.format(this.hintFormat, kString,
                    speedLabel);
            this.hintText.setText(hintString);
            this.hintText.setVisibility(0);
        }
    }

    private String formatOneDecimal(float value) {
        String FORMAT = "0.0";
        DecimalFormat myformat = new DecimalFormat(FORMAT);
        return myformat.format(value);
    }

    private String formatNumber(float value, String FORMAT) {
        DecimalFormat myformat = new DecimalFormat(FORMAT);
        return myformat.format(value);
    }

    /**
     * Values of 1024 and up are divided into MB/s, lower ones stay in KB/s, both with one decimal:
     * 1536 gives 1.5 MB/s and 512 gives 512.0 KB/s.
     */
    final String formatSpeed(float speed) {
        String speedText;
        if (speed >= 1024.0F) {
            float s = speed / 1024.0F;
            speedText = formatOneDecimal(s) + " MB/s";
        } else {
            speedText = formatOneDecimal(speed) + " KB/s";
        }
        return speedText;
    }

    final String getCurrentSpeedText() {
        return formatSpeed(this.speedData.averageSpeed);
    }

    /** 瞬时速度的文字描述信息 */
    private String getNetSpeedText() {
        return formatSpeed(this.speedData.currentSpeed);
    }

    final String getMaxSpeedText() {
        return formatSpeed(this.speedData.maxSpeed);
    }

    private String getAllSizeText() {
        // Divides totalLength by 1024 for the KB figure and again above 1024 KB: 5,242,880 shows
        // 5.0 MBytes, and the 1024 set by startTest shows 1.0 KB.
        float l = this.speedData.totalLength / 1024;
        String tText;
        if (l >= 1024.0F) {
            float mDownSize = l / 1024.0F;
            tText = formatOneDecimal(mDownSize) + " MBytes";
        } else {
            tText = formatOneDecimal(l) + " KB";
        }
        return tText;
    }

    private String getHasDownText() {
        // Same steps for bytesRead with KBytes as the small unit: 3,145,728 read bytes become 3072
        // KB and show 3.0 MBytes.
        float l = (float)(this.speedData.bytesRead / 1024L);
        String text;
        if (l >= 1024.0F) {
            float mDownSize = l / 1024.0F;
            text = formatOneDecimal(mDownSize) + " MBytes";
        } else {
            text = formatOneDecimal(l) + " KBytes";
        }
        return text;
    }

    /**
     * The timeout given on the first call is kept, because later calls only change the text before
     * showing again.
     */
    public static void showToast(Context context, String msg, int timeout) {
        if (sharedToast == null) {
            sharedToast = Toast.makeText(context, msg, timeout);
        } else {
            sharedToast.setText(msg);
        }
        sharedToast.show();
    }

    /**
     * Runs one system ping to host and returns PING_FAILED on a nonzero exit, otherwise the time
     * parsed from its output, or PING_SUCCESS when no line holds a time. If the command cannot be
     * started, the read step fails too and the initial failed value is returned.
     */
    private String pingHost(String host) {
        String pingValue = "failed";
        Process pingProcess = null;
        try {
            String command = "/system/bin/ping -c 1 " + host;
            pingProcess = Runtime.getRuntime().exec(command);
            int status = pingProcess.waitFor();
            Log.i(LOG_TAG, "getPingTimes try PING ...status:" + status);
            if (status != 0) {
                pingValue = PING_FAILED;
                Log.i(LOG_TAG, "getPingTimes  " + pingValue);
                return pingValue;
            }
            pingValue = PING_SUCCESS;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage() + " 01");
        }
        try {
            BufferedReader mReader = new BufferedReader(new InputStreamReader(
                    pingProcess.getInputStream()));
            String mRespose = new String();
            String mLine = null;
            while ((mLine = mReader.readLine()) != null) {
                mRespose = mLine + "\r\n";
                // For a line ending in time=12.3 ms, the value is the text from five characters
                // past time= up to the first ms in the line, here 12.3 once the final trim drops
                // the space.
                if (mRespose.contains("time=")) {
                    int timeindex = mRespose.indexOf("time=");
                    int msindex = mRespose.indexOf("ms");
                    String resultString = mRespose
                            .substring(timeindex, msindex);
                    Log.i(LOG_TAG, "PING timeresult = "
                            + mRespose.substring(timeindex + 5, msindex) + " "
                            + timeindex + " " + msindex);
                    pingValue = mRespose.substring(timeindex + 5, msindex);
                }
                Log.i(LOG_TAG, "PING info = " + mRespose);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage() + " 02");
        }
        Log.i(LOG_TAG, "getPingTimes ok ...");
        pingValue = pingValue.trim();
        return pingValue;
    }

    /**
     * Resets speedData and redraws so the dial starts at zero, then either shows the Wi-Fi dialog
     * and leaves the test stopped, or posts an update and starts the starter thread before marking
     * the test running. testRunning makes a repeat call a no-op until stopTest or
     * setTesting(false).
     */
    final void startTest() {
        if (this.testRunning) {
            return;
        }

        this.speedData.code = 0;
        this.speedData.bytesRead = 0L;
        this.speedData.averageSpeed = 0.0F;
        this.speedData.maxSpeed = 0.0F;
        this.speedData.currentSpeed = 0.0F;
        // 1024 makes the size field read 1.0 KB until DownloadStarter stores the real file size.
        this.speedData.totalLength = 1024;
        this.speedData.url = "-2 ms";
        updateViews();
        WifiInfo info = this.wifiManager.getConnectionInfo();
        // Wi-Fi counts as unusable when it is off, there is no connection info or SSID, or the
        // IPv4 address is 0, meaning none is assigned.
        if ((!this.wifiManager.isWifiEnabled()) || (info == null)
                || (info.getSSID() == null) || (info.getIpAddress() == 0)) {
            setTesting(false);
            showWifiDisabledDialog(R.string.wifi_speed_test);
            return;
        }

        this.handler.sendEmptyMessage(1);
        this.downloadStarter = new DownloadStarter();
        // SpeedSampler reads downloadTask, which only the starter sets, so only the starter thread
        // is started here.
        this.starterThread = new Thread(this.downloadStarter);
        this.speedSampler = new SpeedSampler();
        this.samplerThread = new Thread(this.speedSampler);

        this.starterThread.start();
        setTesting(true);
    }

    /**
     * Only a running test has work to drop: the downloader is stopped, the thread fields are
     * cleared and a queued MSG_STOP is removed. setTesting(false) runs in every case to swap the
     * layouts back.
     */
    private void stopTest() {
        Log.i(LOG_TAG, "stopTest");
        if (this.testRunning) {
            stopDownload();
            this.pauseThread = null;
            this.samplerThread = null;
            // With starterThread null, a DownloadStarter still setting up sees it is no longer
            // current and returns or stops what it began.
            this.starterThread = null;
            this.startTime = 0L;
            this.handler.removeMessages(MSG_STOP);
        }
        setTesting(false);
    }

    /**
     * Runs off the UI thread: builds the SpeedDownloader for UDASHI_EXE_URL, stores its file size
     * in speedData, starts the multi-thread download and posts MSG_DOWNLOAD_OK. An invalid
     * download sets the ping text to 0 ms and posts MSG_DOWNLOAD_FAILED.
     */
    class DownloadStarter implements Runnable {
        public DownloadStarter() {
        }

        public void run() {
            downloadTask = new SpeedDownloader(UDASHI_EXE_URL, null, 3);
            if (downloadTask.isValid()) {
                // Checked once the SpeedDownloader is built, so a test stopped or restarted
                // meanwhile does not start downloading.
                if (starterThread != Thread.currentThread()) {
                    return;
                }
                speedData.totalLength = (int) downloadTask.getFileSize();
                startDownload(downloadTask);
                // stopTest may have run before the downloader field was set, so a download begun
                // after the test was stopped is stopped here.
                if (starterThread != Thread.currentThread()) {
                    stopDownload();
                    return;
                }
                handler.sendEmptyMessage(MSG_DOWNLOAD_OK);
            } else {
                speedData.url = "0 ms";
                handler.sendEmptyMessage(MSG_DOWNLOAD_FAILED);
            }
        }
    }

    /**
     * Holds its thread in one-second sleeps while paused is true and returns once it is false; an
     * interrupt is printed and the wait goes on.
     */
    class PauseWaiter implements Runnable {
        public PauseWaiter() {
        }

        public void run() {
            while (paused) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Polls downloadTask until it is finished or stopped, copying its thread count, bytes and
     * speeds into speedData, then sleeping one second before posting MSG_UPDATE, so each refresh
     * shows values read a second earlier.
     */
    class SpeedSampler implements Runnable {
        public SpeedSampler() {
        }

        public void run() {
            while ((!downloadTask.isFinished()) && (!downloadTask.isStopped())) {
                speedData.code = downloadTask.getFinishedThreads();
                speedData.bytesRead = downloadTask.getDownloadedBytes();
                speedData.currentSpeed = downloadTask.getCurrentSpeed();
                speedData.averageSpeed = downloadTask.getAverageSpeed();
                speedData.maxSpeed = downloadTask.getMaxSpeed();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.sendEmptyMessage(MSG_UPDATE);
            }
            Log.i(LOG_TAG, "download complete,send the message to update");
            // Final copy of the counts and speeds after the loop.
            speedData.code = downloadTask.getFinishedThreads();
            speedData.bytesRead = downloadTask.getDownloadedBytes();
            speedData.averageSpeed = downloadTask.getAverageSpeed();
            speedData.maxSpeed = downloadTask.getMaxSpeed();
            handler.sendEmptyMessage(MSG_UPDATE);
            // MSG_COMPLETE is queued after the last MSG_UPDATE, so the final figures are shown
            // before completion is handled; currentSpeed is not recopied and keeps its last
            // sampled value.
            handler.sendEmptyMessage(MSG_COMPLETE);
        }
    }

    /**
     * Sets testRunning and swaps between the testing layout and the info layout; turning testing
     * off also stops any downloader, so callers need not do that separately.
     */
    void setTesting(boolean isTesting) {
        this.testRunning = isTesting;
        if (isTesting) {
            this.speedTestingLayout.setVisibility(View.VISIBLE);
            this.speedInfoLayout.setVisibility(View.GONE);
        } else {
            this.speedTestingLayout.setVisibility(View.GONE);
            this.speedInfoLayout.setVisibility(View.VISIBLE);
        }

        if (!isTesting) {
            stopDownload();
        }
    }

    /**
     * Saves one speed result for the connected network through ConfigDao: its BSSID, unquoted
     * SSID, security type from the scan list and band 1, plus a DataBean holding the max speed as
     * data1 and the average as data2. Nothing is saved when the fragment is detached or no IP
     * address is assigned.
     */
    void recordSpeed(String maxSpeed, String averageSpeed) {

        if (!isAdded()) {
            return;
        }
        Log.i(LOG_TAG, "recordSpeed maxSpeed:" + maxSpeed + " aveSpeed:"
                + averageSpeed);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info.getIpAddress() == 0) {
            return;
        }
        ConfigBean wiFiItem = new ConfigBean();
        wiFiItem.bssid = info.getBSSID();
        wiFiItem.ssid = LinkZoneUtil.unquoteString(info.getSSID());
        int secrity = getSignalLevel(wiFiItem.ssid);

        wiFiItem.encrypt = secrity;
        wiFiItem.band = 1;

        DataBean data = new DataBean();
        data.label = "zte.com.wilink.cursor.item/speed";
        data.state = 1;
        data.setValue("data1", maxSpeed);
        data.setValue("data2", averageSpeed);
        ArrayList<DataBean> datas = new ArrayList<DataBean>();
        datas.add(data);
        ConfigDao.insertConfigWithData(wiFiItem, datas, getActivity()
                .getContentResolver());

    }

    /**
     * Returns the security type of the first scan result whose unquoted SSID equals the argument,
     * or -1 for a null argument, a missing scan list or no match.
     */
    private int getSignalLevel(String bssid) {
        if (bssid == null)
            return -1;

        int security = -1;
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return security;
        }
        Iterator<ScanResult> iterator = results.iterator();
        while (iterator.hasNext()) {
            ScanResult result = (ScanResult) iterator.next();
            if (bssid.equals(LinkZoneUtil.unquoteString(result.SSID))) {
                security = AccessPoint.getSecurityTypeFromScan(result);
                break;
            }
        }
        return security;
    }

}
