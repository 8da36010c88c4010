/*
 * Shows a Wi-Fi safety screen that runs seven checks at once and turns their results into one icon
 * per check plus a summary line. The view is inflated once and kept across view rebuilds. After
 * the activity is created, the SSID from the arguments is shown, a status store named
 * "wifisecurity" is opened and seven worker threads start. Each worker polls its own getter on
 * that store until it returns non-zero, then posts the value to a Handler that updates the
 * matching icon on the UI thread, then bumps a shared counter. When the counter reaches seven, a
 * summary built from the network and secret results is posted; tearing down the view interrupts
 * workers still polling and resets the counter.
 */
package zte.com.wilink.wifi.subitems;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zte.com.wilink.R;
import zte.com.wilink.wifi.WifiPreferences;

public class WiFiSecurityFragment extends BaseFragment implements View.OnClickListener
{

    private View rootView;
    /**
     * One icon per check; each spins while its worker polls and is replaced by the icon for its
     * result.
     */
    ImageView networkImage;
    ImageView dnsImage;
    ImageView arpImage;
    ImageView fakeImage;
    ImageView fishImage;
    ImageView secretImage;
    ImageView officialImage;
    /**
     * Workers that have finished in the current run; changed under the fragment's lock in
     * countAndSend, and reset to 0 after the seventh and in onDestroyView.
     */
    private int finishedCount = 0;
    /**
     * Workers started by startCheck, kept so onDestroyView can interrupt them.
     */
    private final List<Thread> checkThreads = new ArrayList<Thread>();
    WifiPreferences securityChecker;
    TextView hsName, hsStatus;
    String ssid;
    boolean checkDone;
    private ResultHandler resultHandler;
    /**
     * Rows shown while checking and hidden when the summary is -2.
     */
    RelativeLayout relayOnNetwork;
    private Drawable dangerDrawable;
    private Drawable checkingDrawable;
    private Drawable successDrawable;
    private String secureText;
    private String unsecureText;
    private String netFailText;
    private String checkingText;
    /**
     * Message what codes: one per check, routed by ResultHandler to that check's icon, plus
     * MSG_RESULT for the summary.
     */
    public static final int MSG_NETWORK = 123;
    /**
     * Shares the value of MSG_NETWORK, so a message sent with it lands in the MSG_NETWORK case.
     */
    public static final int MSG_NETWORK_ALT=MSG_NETWORK;
    public static final int MSG_DNS = 124;
    public static final int MSG_ARP = 125;
    public static final int MSG_FAKE = 126;
    public static final int MSG_FISH = 127;
    public static final int MSG_SECRET = 128;
    public static final int MSG_OFFICIAL = 129;
    public static final int MSG_RESULT = 130;

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        showSsid();
        initChecker();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The cached rootView still has its old parent; a view can have only one parent, so it is
        // detached here to let onCreateView hand the same tree to a new container.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        parent.removeView(rootView);
        // Checks still waiting for a result stop with the view; the next view starts new ones.
        for(Thread check : checkThreads)
        {
            check.interrupt();
        }
        checkThreads.clear();
        finishedCount = 0;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate and bind only once; later rebuilds return the same tree, so icons and text keep
        // their last state.
        if(null == rootView)
        {
            rootView = inflater.inflate(R.layout.wifi_check_relative_layout, container, false);
            bindViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initChecker()
    {
        // The handler is created here on the main thread, where lifecycle callbacks run, so it
        // binds to the main Looper and its handleMessage may touch views; it must exist before
        // startChecks because workers post to it.
        securityChecker = new WifiPreferences(getActivity(), "wifisecurity");
        resultHandler = new ResultHandler();
        startChecks();
    }

    private void bindViews(View rootView)
    {
        Log.d("logtrace", "initView");
        hsName = (TextView)rootView.findViewById(R.id.hs_name);
        hsStatus = (TextView)rootView.findViewById(R.id.hs_status);
        relayOnNetwork = (RelativeLayout)rootView.findViewById(R.id.wifi_items_relay_on_network);

        networkImage = (ImageView)rootView.findViewById(R.id.network_img);
        dnsImage = (ImageView)rootView.findViewById(R.id.wifi_dns_img);
        arpImage = (ImageView)rootView.findViewById(R.id.wifi_arp_img);
        fakeImage = (ImageView)rootView.findViewById(R.id.wifi_fake_img);
        fishImage = (ImageView)rootView.findViewById(R.id.wifi_fish_img);
        secretImage = (ImageView)rootView.findViewById(R.id.wifi_secret_img);
        officialImage = (ImageView)rootView.findViewById(R.id.wifi_official_img);
        // Loaded once and shared by all seven icons.
        checkingDrawable = getResources().getDrawable(R.drawable.ic_checking_progress);
        successDrawable = getResources().getDrawable(R.drawable.wifi_check_success);
        dangerDrawable = getResources().getDrawable(R.drawable.sec_dangerous);
        secureText = getString(R.string.wifi_check_security);
        unsecureText = getString(R.string.wifi_check_unsecurity);
        netFailText = getString(R.string.wifi_check_net_fail);
        checkingText = getString(R.string.wifi_check_ing);
    }

    private void showSsid()
    {
        // With no arguments, or no "ssid" key (getString then returns null), the name view keeps
        // its layout text or a name set by an earlier call.
        Bundle arg = this.getArguments();
        if(null != arg)
        {
            ssid = arg.getString("ssid");
        }

        if(null != ssid)
        {
            hsName.setText(ssid);
        }
        // Resets the header to the checking state before a new run.
        relayOnNetwork.setVisibility(View.VISIBLE);
        hsStatus.setText(checkingText);
        Log.d("logtrace", "checkingString: " + checkingText);

    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim)
    {
        Animation animationReturned = super.onCreateAnimation(transit, enter, nextAnim);
        return animationReturned;
    }

    public void startLoading(ImageView img)
    {
        // Resources and getActivity() are usable only while attached, so calls made while detached
        // do nothing.
        if(isAdded())
        {
            img.clearAnimation();
            img.setImageDrawable(checkingDrawable);
            Animation rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_rotate);
            // 匀速旋转
            rotateAnimation.setInterpolator(new LinearInterpolator());
            img.startAnimation(rotateAnimation);
        }
    }

    public void showResult(ImageView img, int resId)
    {
        if(isAdded())
        {
            img.clearAnimation();
            // 1 shows success; -1 and -2 both show the danger icon. Any other value only stops the
            // spin and leaves the checking icon standing still.
            if(resId==1)
            {
                img.setImageDrawable(successDrawable);
            }
            else if(resId==-1)
            {
                img.setImageDrawable(dangerDrawable);
            }
            else if (resId==-2)
            {
                img.setImageDrawable(dangerDrawable);
            }
        }
    }

    private void startChecks()
    {
        // 显示正在检测网络
        startLoading(networkImage);
        // Each icon starts spinning on the UI thread before its worker starts. A result message is
        // handled later on the same thread, so it replaces the spinner rather than being
        // overwritten by it.
        startCheck(new NetworkThread());
        // 显示 正在检测 dns
        startLoading(dnsImage);
        startCheck(new DnsThread());

        // 显示正在检测 假网关
        startLoading(arpImage);
        startCheck(new ArpThread());

        // 显示正在检测 钓鱼wifi
        startLoading(fakeImage);
        startCheck(new FakeThread());

        // 显示正在检测 钓鱼网站
        startLoading(fishImage);
        startCheck(new FishThread());

        // 显示正在检测 可疑WIFI
        startLoading(secretImage);
        startCheck(new SecretThread());

        // 显示正在检测 合法WIFI
        startLoading(officialImage);
        startCheck(new OfficialThread());
    }

    private void startCheck(Thread check)
    {
        // Recorded before starting, so onDestroyView can interrupt every worker it started.
        checkThreads.add(check);
        check.start();
    }

    /**
     * Inner class, so it reads the fragment's securityChecker and resultHandler directly.
     */
    class NetworkThread extends Thread
    {
        public void run()
        {
            try
            {
                // Busy-waits with no sleep while the getter returns 0. The only other way out is
                // an interrupt from onDestroyView; then nothing is posted and countAndSend is not
                // called, so no summary follows for that run.
                while(0 == securityChecker.getWifiNetwork())
                {
                    if(isInterrupted()) return;
                }
                // The value posted comes from a second call, not the one that ended the loop.
                int result = securityChecker.getWifiNetwork();
                // arg1 carries the result; ResultHandler maps it to an icon on the main thread.
                Message msg = Message.obtain(resultHandler, MSG_NETWORK, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                // An exception from the store or from messaging skips countAndSend, so the count
                // cannot reach seven in this run.
                e.printStackTrace();
            }
        }
    }

    class DnsThread extends Thread
    {

        public void run()
        {
            // 检测 DNS。
            try
            {
                // Same polling as NetworkThread, on the DNS getter.
                while(0 == securityChecker.getWifiDns())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiDns();
                Message msg = Message.obtain(resultHandler, MSG_DNS, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    class ArpThread extends Thread
    {

        public void run()
        {
            // 检测 ARP。
            try
            {
                // Same polling as NetworkThread, on the ARP getter.
                while(0 == securityChecker.getWifiArp())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiArp();
                Message msg = Message.obtain(resultHandler, MSG_ARP, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    class FakeThread extends Thread
    {

        public void run()
        {
            // 检测 钓鱼wifi。
            try
            {
                // Same polling as NetworkThread, on the fake getter.
                while(0 == securityChecker.getWifiFake())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiFake();
                Message msg = Message.obtain(resultHandler, MSG_FAKE, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    class FishThread extends Thread
    {

        public void run()
        {
            // 检测钓鱼网站。
            try
            {
                // Same polling as NetworkThread, on the fish getter.
                while(0 == securityChecker.getWifiFish())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiFish();
                Message msg = Message.obtain(resultHandler, MSG_FISH, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    class SecretThread extends Thread
    {

        public void run()
        {
            // 检测可疑wifi。
            try
            {
                // Same polling as NetworkThread, on the secret getter.
                while(0 == securityChecker.getWifiSecret())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiSecret();
                Message msg = Message.obtain(resultHandler, MSG_SECRET, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    class OfficialThread extends Thread
    {

        public void run()
        {
            // 检测合法wi-fi。
            try
            {
                // Same polling as NetworkThread, on the official getter.
                while(0 == securityChecker.getWifiOfficial())
                {
                    if(isInterrupted()) return;
                }
                int result = securityChecker.getWifiOfficial();
                Message msg = Message.obtain(resultHandler, MSG_OFFICIAL, result, 0);
                resultHandler.sendMessage(msg);
                countAndSend();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each check thread calls this once, after posting its own result. The seventh call posts the
     * overall result. It runs on worker threads, not the UI thread, one at a time.
     */
    private synchronized void countAndSend()
    {
        finishedCount++;
        // 七项检测都已完成
        if(finishedCount == 7)
        {
            // A network result of -2 decides the summary on its own; otherwise the secret result
            // does. For example, network 1 with secret -1 posts -1, and network -2 with secret 1
            // posts -2.
            int result = securityChecker.getWifiNetwork();
            Log.d("logtrace", "0 result: " + result);
            if(result != -2)
            {
                result = securityChecker.getWifiSecret();
                Log.d("logtrace", "1 result: " + result);
            }
            Message msg = Message.obtain(resultHandler, MSG_RESULT, result, 0);
            resultHandler.sendMessage(msg);
            countAndSend();
            // The counter goes back to zero after the summary is posted, so the next run counts
            // from zero.
            finishedCount = 0;
        }
    }

    class ResultHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            // Runs on the main Looper, so it updates views on the UI thread.
            switch(msg.what)
            {
                case MSG_NETWORK:
                    showResult(networkImage, msg.arg1);
                    break;
                case MSG_DNS:
                    showResult(dnsImage, msg.arg1);
                    break;
                case MSG_ARP:
                    showResult(arpImage, msg.arg1);
                    break;
                case MSG_FAKE:
                    showResult(fakeImage, msg.arg1);
                    break;
                case MSG_FISH:
                    showResult(fishImage, msg.arg1);
                    break;
                case MSG_SECRET:
                    showResult(secretImage, msg.arg1);
                    break;
                case MSG_OFFICIAL:
                    showResult(officialImage, msg.arg1);
                    break;
                case MSG_RESULT:// 测试结束
                    // -2 hides the rows and shows the failure text. 1 and -1 keep the rows visible
                    // with the secure or unsecure text. Any other value leaves them visible and
                    // keeps the checking text.
                    if(msg.arg1 == -2)
                        relayOnNetwork.setVisibility(View.GONE);
                    else
                    {
                        relayOnNetwork.setVisibility(View.VISIBLE);
                    }
                    if(msg.arg1 == -2)
                    {
                        hsStatus.setText(netFailText);
                        Log.d("logtrace", "checkingString: " + netFailText);
                    }
                    else if(msg.arg1 == 1)
                    {
                        hsStatus.setText(secureText);
                        Log.d("logtrace", "checkingString sec: " + secureText);
                    }
                    else if (msg.arg1 == -1)
                    {
                        hsStatus.setText(unsecureText);
                        Log.d("logtrace", "checkingString dan: " + unsecureText);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
    }
}
