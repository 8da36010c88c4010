/*
 * Drives a two-phone pairing screen where the user picks sending or receiving. Sending stops the
 * access point, opens Wi-Fi and scans; onApListUpdated fills up to six device slots, and tapping a
 * slot animates it toward the receive avatar and joins that device's network. Receiving enables
 * the access point and registers a user-state handler. onUserOnline starts ShareActivity with the
 * chosen role, while onTimeout and onConnectFailed restart the send search. The mode field decides
 * what onResume re-applies on each return, and resetToIdle tears the session down on back and
 * destroy.
 */
package com.talletia.share.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.share.config.AppConstants;
import com.talletia.share.connection.ConnectionTimerHandler;
import com.talletia.share.connection.ConnectionTimerListener;
import com.talletia.share.connection.UserConnectionHandler;
import com.talletia.share.connection.UserConnectionListener;
import com.talletia.share.connection.WifiConnectionHandler;
import com.talletia.share.connection.WifiConnectionListener;
import com.talletia.share.connection.WifiScanResultHandler;
import com.talletia.share.info.MediaInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.util.AppSession;
import com.talletia.share.util.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class TwoPersonActivity extends BaseActivity implements ConnectionTimerListener, UserConnectionListener,
        WifiConnectionListener {
    private static final String TAG = "TwoPersonActivity";
    private TextView userName01;
    private TextView userName02;
    private TextView userName03;
    private TextView userName04;
    private TextView userName05;
    private TextView userName06;
    private TextView guideText;
    private ImageView avatar01;
    private ImageView avatar02;
    private ImageView avatar03;
    private ImageView avatar04;
    private ImageView avatar05;
    private ImageView avatar06;
    /**
     * Shown and animated with progressEntryAnim while a search runs; the idle branch of onResume
     * and onCancel hide it.
     */
    private ImageView progressView;
    /**
     * Loaded once in bindViews and restarted by both showSendUi and showReceiveUi; onCancel
     * cancels it.
     */
    private Animation progressEntryAnim;
    /**
     * Move animation of the tapped slot, replaced on every call to animateSelectedDevice.
     */
    private Animation translateAnim;
    /**
     * Package-visible so the animation listeners in this package can replace it. onConnectFailed and
     * onTimeout cancel whichever fade it holds at that moment.
     */
    Animation alphaAnim;
    /**
     * Latest list from onApListUpdated. Entry i belongs to userSlots entry i, so onConnect and
     * animateSelectedDevice find a tapped slot's device by position.
     */
    private List<MediaInfo> devices;
    private AudioManager audioManager2;
    /**
     * True until showSendUi first inflates receiveHelpStub; after that the stub is only made
     * visible again, because a ViewStub can be inflated just once.
     */
    private boolean firstReceiveHelp = true;
    private ViewStub receiveHelpStub;
    private ViewStub sendHelpStub;
    private ViewStub tapAvatarStub;
    private RelativeLayout knowHelpLayout;
    private RelativeLayout receiveGuideLayout;
    /**
     * These guide layouts stay null until their stub is inflated. showReceiveUi and
     * sendSelectedFiles treat a non-null layout as the sign that inflation already happened.
     */
    private RelativeLayout sendGuideLayout;
    private RelativeLayout connectGuideLayout;
    private RelativeLayout titleBar;
    /**
     * Built with this activity as its listener. onConnect schedules the timeout and
     * onWifiConnected schedules the retry. onUserOnline, onCancel and resetToIdle cancel both;
     * onTimeout and onConnectFailed cancel what is still pending.
     */
    private ConnectionTimerHandler connectionHelper = new ConnectionTimerHandler(this);
    private RelativeLayout bottomBar;
    private ImageButton historyButton;
    private CheckBox inviteSwitch;
    private RelativeLayout inviteWaysLayout;
    private TextView tipText;
    private Button sendButton;
    Button receiveButton;
    RelativeLayout sendPart;
    RelativeLayout receivePart;
    private TextView sendUserName;
    private TextView receiveUserName;
    private LinearLayout sendUserLayout;
    LinearLayout receiveUserLayout;
    private LinearLayout userSlot01;
    private LinearLayout userSlot02;
    private LinearLayout userSlot03;
    private LinearLayout userSlot04;
    private LinearLayout userSlot05;
    private LinearLayout userSlot06;
    /**
     * The six slot layouts in the order set in bindViews; position i shows devices entry i.
     */
    private List<LinearLayout> userSlots;
    private ImageView sendAvatar;
    private ImageView receiveAvatar;
    /**
     * One of MODE_IDLE (0), MODE_SEND (1) or MODE_RECEIVE (2). onResume re-applies the network
     * state for it, and onUserOnline picks the ShareMembership extra from it.
     */
    private int mode;
    private static final int MODE_SEND = 1;
    private static final int MODE_RECEIVE = 2;
    private static final int MODE_IDLE = 0;

    /**
     * Runs before onCreate. It sets the base class's activity class and context and creates the
     * device list, so onApListUpdated can clear and refill it from its first call.
     */
    public TwoPersonActivity() {
        super.activityClass = TwoPersonActivity.class;
        this.mode = MODE_IDLE;
        context = this;
        this.devices = new ArrayList<MediaInfo>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only asks the system to close the activity, so the layout and views below are
        // still set up when the share directories can't be created.
        if (!AppSession.createShareDirectories()) {
            Toast.makeText(context, ResourceIds.getStringId(this, "zas_sd_read_error"), Toast.LENGTH_SHORT).show();
            finish();
        }

        this.mode = TwoPersonActivity.MODE_IDLE;
        setContentView(ResourceIds.getLayoutId(this, "zas_two_person_activity"));

        // Must follow setContentView, because every lookup in bindViews searches the inflated
        // layout.
        bindViews();
        // The title bar and invite switch are hidden as soon as the views are bound; showSendUi
        // and showReceiveUi keep the switch hidden.
        titleBar.setVisibility(View.GONE);
        inviteSwitch.setVisibility(View.GONE);
        audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AppSession.getSessionManager().setUserState(1);
    }

    @Override
    protected void onResume() {
        // The session service is started on every resume and stopped only in resetToIdle.
        AppSession.getSessionManager().startService();

        // onUserOnline resets the mode before it starts ShareActivity, so coming back from there
        // always lands in this idle branch.
        if (this.mode == TwoPersonActivity.MODE_IDLE) {
            ShareLogger.info(TAG, "[onResume] now is no choice mode");

            // Idle means no access point, no device slots and no spinner, with both the send and
            // receive choices shown again.
            AppSession.getShareService().stopAp();
            hideUserSlots();
            progressView.setVisibility(View.GONE);
            progressView.setAnimation(null);

            sendPart.setVisibility(View.VISIBLE);
            receivePart.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            receiveButton.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            sendUserLayout.setVisibility(View.GONE);
            receiveUserLayout.setVisibility(View.INVISIBLE);

            bottomBar.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);
        }

        if (this.mode == MODE_SEND) {
            ShareLogger.info(TAG, "[onResume] now is send mode, open wifi");
            // The access point is stopped before Wi-Fi opens, the same order onSend uses.
            AppSession.getShareService().stopAp();
            AppSession.getShareService().openWifi();
            // The stored image id indexes AVATAR_RES_IDS, as it does in showSendUi and
            // showReceiveUi.
            sendAvatar.setImageResource(AppConstants.AVATAR_RES_IDS[SharePrefs.getImageId()]);
            sendUserName.setText(SharePrefs.getNickName());
        }

        if (this.mode == MODE_RECEIVE) {
            ShareLogger.info(TAG, "[onResume] now is receive mode, open wifi ap");
            // Wi-Fi is closed before the access point is enabled, the reverse of the send branch.
            AppSession.getShareService().closeWifi();
            AppSession.getShareService().enableApNetwork(1);
            receiveAvatar.setImageResource(AppConstants.AVATAR_RES_IDS[SharePrefs.getImageId()]);
            receiveUserName.setText(SharePrefs.getNickName());
        }
        super.onResume();
    }

    @Override
    public void onBack(View v) {
        ShareLogger.info(TAG, "[onBack] enter");
        // Teardown runs before the base class handles the back action, so the service and timers
        // are already stopped when the screen goes.
        resetToIdle();
        super.onBack(v);
    }

    @Override
    public void onBackPressed() {
        ShareLogger.info(TAG, "[onBackPressed] enter");
        resetToIdle();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        ShareLogger.info(TAG, "[onDestroy] enter");
        // The session is reset to idle first, and only then is AppSession uninitialised and the
        // base teardown run.
        resetToIdle();
        AppSession.uninit();
        super.onDestroy();
    }

    /**
     * Shared teardown for back and destroy. It clears the service handlers, cancels both timers,
     * stops the session service and the access point, and marks the mode idle. Unlike onCancel, it
     * stops the session service and leaves every view as it is.
     */
    private void resetToIdle() {
        ShareLogger.info(TAG, "[processBackEvent] enter");
        AppSession.clearServiceHandlers();

        this.connectionHelper.cancelTimeout();
        this.connectionHelper.cancelRetry();

        AppSession.getSessionManager().stopService();
        AppSession.getShareService().stopAp();
        this.mode = MODE_IDLE;
    }

    public void onInvite(View v) {
    }

    /**
     * Leaves the first-help layout and starts send mode. Unlike onReceiveHelp, it leaves the
     * first-help preference set.
     */
    public void onSendHelp(View v) {
        ShareLogger.info(TAG, "onSendHelp");
        this.knowHelpLayout.setVisibility(View.GONE);
        onSend(v);
    }

    /**
     * Clears the first-help preference, so bindViews hides the help layout on later creations and
     * sendSelectedFiles shows no tap guide, then starts receive mode.
     */
    public void onReceiveHelp(View v) {
        ShareLogger.info(TAG, "onReceiveHelp");
        SharePrefs.setFirstHelp(false);
        this.knowHelpLayout.setVisibility(View.GONE);
        onReceive(v);
    }

    /**
     * Also called with a null view from onConnectFailed and onTimeout to restart the search;
     * showSendUi ignores its view. The access point is closed before Wi-Fi opens. Old scan results
     * are cleared and the new listener set before startScan.
     */
    public void onSend(View v) {
        ShareLogger.info(TAG, "onSend");
        this.mode = MODE_SEND;
        AppSession.clearServiceHandlers();
        showSendUi(v);
        AppSession.getShareService().stopAp();
        AppSession.getShareService().clearScanResults();
        AppSession.getShareService().setScanHandler(new WifiScanResultHandler(MODE_SEND, this));
        AppSession.getShareService().openWifi();
        AppSession.getShareService().startScan();
    }

    /**
     * Starts receive mode. It shows the receive layout, enables the access point, then registers a
     * user-state handler built with this activity. Unlike onSend, it does not clear the service
     * handlers first.
     */
    public void onReceive(View v) {
        ShareLogger.info(TAG, "onReceive");
        this.mode = MODE_RECEIVE;
        showReceiveUi(v);
        AppSession.getShareService().enableApNetwork(1);
        AppSession.getSessionManager().registerUserStateHandler(new UserConnectionHandler(this));
    }

    /**
     * Handles a tap on a device slot. It starts the slot animations, finds the tapped slot's
     * device by position, and joins that device's network unless Wi-Fi already reports it.
     * Example: with devices [A, B], tapping the second slot uses B's getArtist value as the SSID.
     */
    public void onConnect(View v) {
        animateSelectedDevice(v);

        String selectSsid = null;
        int i = 0;
        // Stops at the shorter of the slot list and the device list, so a slot with no device
        // never matches.
        while (i < this.userSlots.size()) {
            if (i >= this.devices.size()) {
                break;
            }
            if (this.userSlots.get(i).getId() == v.getId()) {
                selectSsid = this.devices.get(i).getArtist();
                break;
            }
            i++;
        }

        // A view that matches no slot with a device gives a null SSID: only an error is logged,
        // and no join or timeout follows.
        if (selectSsid == null) {
            ShareLogger.error(TAG, "[onConnect] select ssid is null!");
        } else {
            AppSession.getShareService().clearScanHandler();
            String curSsid = AppSession.getShareService().buildStateInfo().getSsid();
            ShareLogger.info("TwoPersonActivity", "current ssid = " + curSsid);
            ShareLogger.info("TwoPersonActivity", "select ssid = " + selectSsid);

            // the current SSID may be reported with or without surrounding quotes
            String selectSsid2 = "\"" + selectSsid + "\"";
            // Example: with selectSsid abc, a current SSID of abc or "abc" skips the join and runs
            // onWifiConnected at once. A null current SSID always leads to a join.
            if (curSsid == null || (!curSsid.equals(selectSsid2) && !curSsid.equals(selectSsid)))
            {
                // The connection handler is set before joinSsid, so a handler is registered before
                // the join starts.
                AppSession.getShareService().setConnectionHandler(new WifiConnectionHandler(this));
                AppSession.getShareService().joinSsid(selectSsid);
            } else {
                onWifiConnected();
            }

            // Scheduled in both branches. It is cancelled by onUserOnline,
            // onConnectFailed, onCancel and resetToIdle.
            this.connectionHelper.scheduleTimeout();
        }
    }

    /**
     * Shows the tap-avatar guide once. This happens only when at least one device is listed, the
     * first-help preference is still set and the guide has not been inflated yet. onApListUpdated
     * calls it after every list update.
     */
    public void sendSelectedFiles() {
        if (this.devices.size() == 0) {
            return;
        }

        if (!SharePrefs.getFirstHelp()) {
            return;
        }

        // The stub is gone once inflated: later list updates leave the shown guide as it is.
        if (this.connectGuideLayout != null) {
            return;
        }

        ShareLogger.info("TwoPersonActivity", "firstConnectionGuide");
        this.tapAvatarStub.inflate();
        // The inflated guide is looked up by its own id; tapping it goes to
        // TwoPersonPlaceholderClickListener.
        this.connectGuideLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_help_tap_avatar"));
        this.connectGuideLayout.setOnClickListener(new TwoPersonPlaceholderClickListener(this));
    }

    /**
     * GONE rather than INVISIBLE, so an empty slot area takes no space.
     */
    private void hideUserSlots() {
        this.userSlot01.setVisibility(View.GONE);
        this.userSlot02.setVisibility(View.GONE);
        this.userSlot03.setVisibility(View.GONE);
        this.userSlot04.setVisibility(View.GONE);
        this.userSlot05.setVisibility(View.GONE);
        this.userSlot06.setVisibility(View.GONE);
    }

    /**
     * Dismisses the first-help layout for good by clearing the preference that bindViews reads on
     * each creation.
     */
    public void onKnow(View v) {
        ShareLogger.info(TAG, "onKnow");
        SharePrefs.setFirstHelp(false);
        this.knowHelpLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the send-help preference, which showSendUi checks before it shows the receive guide
     * again.
     */
    public void onKnowToReceive(View v) {
        ShareLogger.info(TAG, "onKnowToReceive");
        SharePrefs.setSendHelp(false);
        this.receiveGuideLayout.setVisibility(View.GONE);
    }

    /**
     * Clears the receive-help preference, which showReceiveUi checks before it shows the send
     * guide again.
     */
    public void onKnowToSend(View v) {
        ShareLogger.info(TAG, "onKnowToSend");
        SharePrefs.setReceiveHelp(false);
        this.sendGuideLayout.setVisibility(View.GONE);
    }

    /**
     * Also clears first-help, so sendSelectedFiles won't show the tap guide again and bindViews
     * hides the first-help layout.
     */
    public void onKnowToConnect(View v) {
        ShareLogger.info(TAG, "onKnowToConnect");
        SharePrefs.setFirstHelp(false);
        this.connectGuideLayout.setVisibility(View.GONE);
    }

    /**
     * Returns to the choose-mode layout without leaving the screen. It restores the same views as
     * the idle branch of onResume, clears service handlers, stops the access point and cancels
     * both timers. Unlike resetToIdle, it keeps the session service running.
     */
    public void onCancel(View view) {
        this.mode = MODE_IDLE;
        // The entry animation is cancelled and detached before the spinner is hidden below.
        this.progressEntryAnim.cancel();
        this.progressView.setAnimation(null);
        this.sendPart.setVisibility(View.VISIBLE);
        this.receivePart.setVisibility(View.VISIBLE);
        this.sendButton.setVisibility(View.VISIBLE);
        this.receiveButton.setVisibility(View.VISIBLE);
        this.sendUserLayout.setVisibility(View.GONE);
        this.receiveUserLayout.setVisibility(View.INVISIBLE);
        this.bottomBar.setVisibility(View.GONE);
        this.tipText.setVisibility(View.VISIBLE);

        hideUserSlots();

        this.guideText.setVisibility(View.GONE);
        this.progressView.setVisibility(View.GONE);

        AppSession.clearServiceHandlers();
        AppSession.getShareService().stopAp();

        this.connectionHelper.cancelTimeout();
        this.connectionHelper.cancelRetry();
    }

    /**
     * Volume keys change the music stream, with the system volume panel and a sound, and return
     * true so the key counts as handled. Every other key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.audioManager2.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Redraws the slots from devices: all six are hidden, then slot n shows the avatar and title
     * of entry n, up to the sixth entry. Entries after the sixth are not shown. Example: three
     * devices show slots 1 to 3 with the select text, while an empty list leaves the search text
     * and every slot hidden.
     */
    private void showDevices() {
        this.userSlot01.setVisibility(View.GONE);
        this.userSlot02.setVisibility(View.GONE);
        this.userSlot03.setVisibility(View.GONE);
        this.userSlot04.setVisibility(View.GONE);
        this.userSlot05.setVisibility(View.GONE);
        this.userSlot06.setVisibility(View.GONE);

        int stringId = ResourceIds.getStringId(this, "zas_guide_search_receive");
        this.guideText.setText(stringId);
        if (this.devices.size() > 0) {
            stringId = ResourceIds.getStringId(this, "zas_guide_search_select");
            this.guideText.setText(stringId);
            this.userSlot01.setVisibility(View.VISIBLE);
            // The device's getType value is used directly as the index into AVATAR_RES_IDS.
            this.avatar01.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(0).getType()]);
            this.userName01.setText(this.devices.get(0).getTitle());
        }
        if (this.devices.size() > 1) {
            this.userSlot02.setVisibility(View.VISIBLE);
            this.avatar02.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(1).getType()]);
            this.userName02.setText(this.devices.get(1).getTitle());
        }
        if (this.devices.size() > 2) {
            this.userSlot03.setVisibility(View.VISIBLE);
            this.avatar03.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(2).getType()]);
            this.userName03.setText(this.devices.get(2).getTitle());
        }
        if (this.devices.size() > 3) {
            this.userSlot04.setVisibility(View.VISIBLE);
            this.avatar04.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(3).getType()]);
            this.userName04.setText(this.devices.get(3).getTitle());
        }
        if (this.devices.size() > 4) {
            this.userSlot05.setVisibility(View.VISIBLE);
            this.avatar05.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(4).getType()]);
            this.userName05.setText(this.devices.get(4).getTitle());
        }
        if (this.devices.size() <= 5) {
            return;
        }
        this.userSlot06.setVisibility(View.VISIBLE);
        this.avatar06.setImageResource(AppConstants.AVATAR_RES_IDS[this.devices.get(5).getType()]);
        this.userName06.setText(this.devices.get(5).getTitle());
    }

    /**
     * Every view is looked up by resource name through ResourceIds, and the fields set here are
     * the ones used by all later methods.
     */
    private void bindViews() {
        this.inviteSwitch = (CheckBox) findViewById(ResourceIds.getViewId(this, "zas_open_invite_two_person_activity"));
        this.inviteWaysLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_invite_ways_two_person_activity"));
        this.sendButton = (Button) findViewById(ResourceIds.getViewId(this, "zas_btn_send_two_person_activity"));
        this.receiveButton = (Button) findViewById(ResourceIds.getViewId(this, "zas_btn_receive_two_person_activity"));
        this.tipText = (TextView) findViewById(ResourceIds.getViewId(this, "zas_tip_two_person_activity"));
        this.sendPart = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_send_part_two_person_activity"));
        this.receivePart = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_receive_part_two_person_activity"));
        this.sendUserLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user_send_two_person_activity"));
        this.receiveUserLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user_receive_two_person_activity"));
        this.userSlot01 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user01_two_person_activity"));
        this.userSlot02 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user02_two_person_activity"));
        this.userSlot03 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user03_two_person_activity"));
        this.userSlot04 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user04_two_person_activity"));
        this.userSlot05 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user05_two_person_activity"));
        this.userSlot06 = (LinearLayout) findViewById(ResourceIds.getViewId(this, "zas_user06_two_person_activity"));
        // The order added here sets which device index each slot shows and which device a tap on
        // it selects.
        this.userSlots = new ArrayList();
        this.userSlots.add(this.userSlot01);
        this.userSlots.add(this.userSlot02);
        this.userSlots.add(this.userSlot03);
        this.userSlots.add(this.userSlot04);
        this.userSlots.add(this.userSlot05);
        this.userSlots.add(this.userSlot06);

        this.sendAvatar = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar_send_two_person_activity"));
        this.receiveAvatar = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar_receive_two_person_activity"));
        this.avatar01 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar01_two_person_activity"));
        this.avatar02 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar02_two_person_activity"));
        this.avatar03 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar03_two_person_activity"));
        this.avatar04 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar04_two_person_activity"));
        this.avatar05 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar05_two_person_activity"));
        this.avatar06 = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_user_avatar06_two_person_activity"));
        this.sendUserName = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name_send_two_person_activity"));
        this.receiveUserName = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name_receive_two_person_activity"));
        this.userName01 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name01_two_person_activity"));
        this.userName02 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name02_two_person_activity"));
        this.userName03 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name03_two_person_activity"));
        this.userName04 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name04_two_person_activity"));
        this.userName05 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name05_two_person_activity"));
        this.userName06 = (TextView) findViewById(ResourceIds.getViewId(this, "zas_user_name06_two_person_activity"));
        this.bottomBar = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_btm_two_person_activity"));
        this.historyButton = (ImageButton) findViewById(ResourceIds.getViewId(this, "zas_btn_history_two_person_activity"));
        this.guideText = (TextView) findViewById(ResourceIds.getViewId(this, "zas_guide_two_person_activity"));
        this.progressView = (ImageView) findViewById(ResourceIds.getViewId(this, "zas_progress_two_person_activity"));
        // One animation instance is shared by the send and receive layouts.
        this.progressEntryAnim = AnimationUtils.loadAnimation(this.context, ResourceIds.getAnimId(this, "zas_anim_entry_progress"));

        this.receiveHelpStub = (ViewStub) findViewById(ResourceIds.getViewId(this,"zas_help_to_receive_two_person_activity"));
        this.sendHelpStub = (ViewStub) findViewById(ResourceIds.getViewId(this,"zas_help_to_send_two_person_activity"));
        this.tapAvatarStub = (ViewStub) findViewById(ResourceIds.getViewId(this,"zas_help_tap_avatar_two_person_activity"));
        this.titleBar = (RelativeLayout) findViewById(ResourceIds.getViewId(this,"zas_title_bar_two_person_activity"));
        this.knowHelpLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_guide"));
        // The first-help layout is shown only while the first-help preference is set.
        this.knowHelpLayout.setVisibility(SharePrefs.getFirstHelp() ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches to the send layout. It shows the receive guide if its help preference is set and
     * starts the spinner. It fades the receive area out over one second with ReceiveFadeListener,
     * shows this user's avatar and nickname, and sets the searching text. The view argument is
     * never read, which lets onSend pass null.
     */
    private void showSendUi(View v) {
        if (SharePrefs.getSendHelp()) {
            if (this.firstReceiveHelp) {
                // After this one inflation, later calls set visibility on the stub, and a ViewStub
                // passes that on to the layout it inflated.
                this.receiveHelpStub.inflate();
                this.receiveGuideLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_help_to_receive"));
                this.receiveGuideLayout.setOnClickListener(new TwoPersonNoopClickListener(this));
                this.firstReceiveHelp = false;
            } else {
                this.receiveHelpStub.setVisibility(View.VISIBLE);
            }
        }
        this.tipText.setVisibility(View.INVISIBLE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.startAnimation(this.progressEntryAnim);
        this.inviteSwitch.setVisibility(View.GONE);
        this.inviteWaysLayout.setVisibility(View.GONE);
        this.sendPart.setVisibility(View.VISIBLE);
        // A new fade is made on each call and stored in alphaAnim, so onTimeout and
        // onConnectFailed cancel the current one.
        this.alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        this.alphaAnim.setDuration(1000);
        this.alphaAnim.setAnimationListener(new ReceiveFadeListener(this));
        this.receivePart.setAnimation(this.alphaAnim);
        this.sendButton.setVisibility(View.GONE);
        this.sendUserLayout.setVisibility(View.VISIBLE);
        this.sendAvatar.setImageResource(AppConstants.AVATAR_RES_IDS[SharePrefs.getImageId()]);
        this.sendUserName.setText(SharePrefs.getNickName());
        this.bottomBar.setVisibility(View.VISIBLE);

        // onTimeout and onConnectFailed replace this text right after onSend returns.
        int guideStringId = ResourceIds.getStringId(this, "zas_guide_search_receive");
        this.guideText.setText(guideStringId);
        this.guideText.setVisibility(View.VISIBLE);
    }

    /**
     * The receive counterpart of showSendUi. A null sendGuideLayout marks the send guide as not
     * yet inflated, and its tap goes to TwoPersonIdleClickListener. The send area fades out with
     * SendFadeListener, the slots are hidden and the zas_guide_search_send text is shown.
     */
    private void showReceiveUi(View v) {
        if (SharePrefs.getReceiveHelp()) {
            if (this.sendGuideLayout == null) {
                this.sendHelpStub.inflate();
                this.sendGuideLayout = (RelativeLayout) findViewById(ResourceIds.getViewId(this, "zas_help_to_send"));
                this.sendGuideLayout.setOnClickListener(new TwoPersonIdleClickListener(this));
            } else {
                this.sendHelpStub.setVisibility(View.VISIBLE);
            }
        }
        this.tipText.setVisibility(View.INVISIBLE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.startAnimation(this.progressEntryAnim);
        this.inviteSwitch.setVisibility(View.GONE);
        this.inviteWaysLayout.setVisibility(View.GONE);
        this.receivePart.setVisibility(View.VISIBLE);
        this.alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        this.alphaAnim.setDuration(1000);
        this.alphaAnim.setAnimationListener(new SendFadeListener(this));
        this.sendPart.setAnimation(this.alphaAnim);
        this.receiveButton.setVisibility(View.GONE);
        this.receiveUserLayout.setVisibility(View.VISIBLE);
        this.receiveAvatar.setImageResource(AppConstants.AVATAR_RES_IDS[SharePrefs.getImageId()]);
        this.receiveUserName.setText(SharePrefs.getNickName());
        this.bottomBar.setVisibility(View.VISIBLE);
        hideUserSlots();
        this.guideText.setVisibility(View.VISIBLE);
        int stringId = ResourceIds.getStringId(this, "zas_guide_search_send");
        this.guideText.setText(stringId);
    }

    /**
     * Animates every slot that has a device. The tapped one slides toward the receive avatar,
     * which now shows that device's avatar and title, and the others fade out. Each fade replaces
     * alphaAnim, so afterwards the field holds the last untapped slot's fade. If the tapped slot
     * is the only one, it still holds the fade from showSendUi.
     */
    private void animateSelectedDevice(View v) {
        int viewId = v.getId();
        int i = 0;
        while (i < this.userSlots.size()) {
            if (i >= this.devices.size()) {
                break;
            }
            LinearLayout plateLayout = this.userSlots.get(i);
            if (plateLayout.getId() == viewId) {
                // Same lookup as showDevices: the device's getType value indexes AVATAR_RES_IDS.
                int avatarImageId = AppConstants.AVATAR_RES_IDS[Integer.valueOf(this.devices.get(i).getType()).intValue()];
                String nickName = this.devices.get(i).getTitle();
                this.receiveAvatar.setImageResource(avatarImageId);
                this.receiveUserName.setText(nickName);
                int[] location2 = new int[2];
                this.receiveAvatar.getLocationOnScreen(location2);
                // Offsets run from center to center. Example: a receive avatar at (100, 200) of
                // size 80 by 80 centers at (140, 240). A slot at (300, 600) with a tapped view of
                // 60 by 100 centers at (330, 650). The move is therefore (-190, -410).
                int xSend = location2[0] + (this.receiveAvatar.getWidth() / 2);
                int ySend = location2[1] + (this.receiveAvatar.getHeight() / 2);
                int[] location = new int[2];
                plateLayout.getLocationOnScreen(location);
                int xView = location[0] + (v.getWidth() / 2);
                int yView = location[1] + (v.getHeight() / 2);
                ShareLogger.info("TwoPersonActivity", "xSend:" + xSend + "ySend:" + ySend + "xView:" + xView + "yView:" + yView);

                this.translateAnim = new TranslateAnimation(0.0f, (float) (xSend - xView), 0.0f, (float) (ySend - yView));
                this.translateAnim.setDuration(1000);
                this.translateAnim.setFillBefore(false);
                // SendAvatarMoveListener hides this slot when the move starts and fades the
                // receive area in when it ends.
                this.translateAnim.setAnimationListener(new SendAvatarMoveListener(this, plateLayout));
                plateLayout.startAnimation(this.translateAnim);
            } else {
                this.alphaAnim = new AlphaAnimation(1.0f, 0.0f);
                this.alphaAnim.setDuration(1000);
                this.alphaAnim.setAnimationListener(new DeviceFadeListener(this, plateLayout));
                plateLayout.setAnimation(this.alphaAnim);
            }
            i++;
        }
        int stringId = ResourceIds.getStringId(this, "zas_guide_connecting");
        this.guideText.setText(stringId);
        // The bottom bar is hidden only after every slot animation is set, together with the
        // connecting text.
        this.bottomBar.setVisibility(View.GONE);
    }

    /**
     * Replaces the stored list instead of merging, redraws the slots, then may show the tap guide.
     */
    @Override
    public void onApListUpdated(List<MediaInfo> list) {
        this.devices.clear();
        this.devices.addAll(list);
        showDevices();
        sendSelectedFiles();
    }

    /**
     * Also called directly from onConnect when Wi-Fi already reports the chosen SSID. It registers
     * a user-state handler, calls speak on the connection monitor and schedules the retry timer
     * that onUserOnline and the exit paths cancel.
     */
    @Override
    public void onWifiConnected() {
        AppSession.getSessionManager().registerUserStateHandler(new UserConnectionHandler(this));
        AppSession.getSessionManager()
                .getConnectionMonitor()
                .speak();
        this.connectionHelper.scheduleRetry();
    }

    /**
     * The list argument is not read here; the slots are drawn only by onApListUpdated.
     */
    @Override
    public void onNewApFound(List<MediaInfo> list) {
        AppSession.playAppearSound();
    }

    /**
     * Ends pairing. Both timers are cancelled, a success sound plays and the service handlers are
     * cleared. ShareActivity then starts with ShareMode 1 and ShareMembership 11 in receive mode,
     * or 12 in any other mode.
     */
    @Override
    public void onUserOnline() {
        this.guideText.setText(ResourceIds.getStringId(this, "zas_guide_connected"));

        this.connectionHelper.cancelTimeout();
        this.connectionHelper.cancelRetry();

        AppSession.playSuccessSound();

        AppSession.clearServiceHandlers();

        Intent intent = new Intent(this.context, ShareActivity.class);
        intent.putExtra("ShareMode", 1);

        if (MODE_RECEIVE == this.mode) {
            intent.putExtra("ShareMembership", 11);
        } else {
            intent.putExtra("ShareMembership", 12);
        }

        // Reset before leaving, so coming back here runs the idle branch of onResume, which stops
        // the access point.
        this.mode = MODE_IDLE;

        startActivity(intent);
    }

    @Override
    public void onUserOffline() {
    }

    /**
     * Only reason 1 in send mode is acted on. It restarts the search and sets the connect-full
     * guide text; other reasons and modes are ignored.
     */
    @Override
    public void onConnectFailed(int reason) {
        if ((this.mode == MODE_SEND) && (1 == reason)) {
            this.alphaAnim.cancel();
            this.receivePart.setAnimation(null);
            this.connectionHelper.cancelRetry();
            this.connectionHelper.cancelTimeout();
            onSend(null);
            // Set after onSend, because showSendUi sets the search text; swapping the two lines
            // would leave the search text showing.
            this.guideText.setText(ResourceIds.getStringId(this, "zas_guide_connect_full"));
        }
    }

    @Override
    public void onKicked() {
    }

    @Override
    public void onRetry() {
    }

    /**
     * Unlike onConnectFailed, it checks no mode and cancels only the retry timer. It then drops
     * the receive-area fade and restarts the send search.
     */
    @Override
    public void onTimeout() {
        this.alphaAnim.cancel();
        this.receivePart.setAnimation(null);
        this.connectionHelper.cancelRetry();
        onSend(null);
        // Set after onSend for the same reason as in onConnectFailed: showSendUi would otherwise
        // overwrite it with the search text.
        this.guideText.setText(ResourceIds.getStringId(this, "zas_guide_connect_fail"));
    }
}
