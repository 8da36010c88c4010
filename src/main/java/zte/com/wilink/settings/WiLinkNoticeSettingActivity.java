/*
 * Displays two notification switches, one for Wi-Fi connected and one for Wi-Fi disabled, stored
 * as shared booleans through a LinkZoneServiceManager kept by LocationListener. When location
 * management is already on, the settings load at once. Otherwise a new manager is created with
 * this activity as its ValueListener, and loading waits for onValueChanged. loadSettings reads
 * both values, refreshToggles paints the switch backgrounds, and the click listeners are given
 * this activity.
 */
package zte.com.wilink.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import zte.com.wilink.BaseActivity;
import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;
import zte.com.wilink.service.LinkZoneServiceManager;
import zte.com.wilink.service.ValueListener;

public class WiLinkNoticeSettingActivity extends BaseActivity implements
        ValueListener {
    private static final String TAG = "WiLinkNoticeSettingActivity";
    private View connectNoticeLayout;
    private View closeNoticeLayout;
    private View wifiNoticeLayout;
    private TextView connectNoticeText;
    private TextView closeNoticeText;

    LinkZoneServiceManager serviceManager;

    /**
     * Shared key for the connected-notification switch; the default of true applies when no value
     * has been stored.
     */
    public static final String notifyWhenConnectedKey = "key_notify_when_wifi_connected";
    public static final boolean DEFAULT_NOTIFY_WHEN_CONNECTED = true;
    /**
     * Value currently shown by the connected switch; it starts true and is replaced by
     * loadSettings.
     */
    boolean notifyWhenConnected = true;

    public static final String notifyWhenDisabledKey = "key_notify_when_wifi_disabled";
    public static final boolean DEFAULT_NOTIFY_WHEN_DISABLED = true;
    boolean notifyWhenDisabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice_notify);
        getActionBar().setHomeButtonEnabled(true);
        setContentView(R.layout.wilink_settings_notice_setting);
        connectNoticeLayout = findViewById(R.id.connect_wifi_notice_layout);
        closeNoticeLayout = findViewById(R.id.close_wifi_notice_layout);
        connectNoticeText = (TextView) findViewById(R.id.connect_wifi_notice);
        closeNoticeText = (TextView) findViewById(R.id.close_wifi_notice);

        // loadSettings relies on LocationListener already holding a manager; if it does not,
        // loading is deferred to onValueChanged.
        if (LocationListener.isLocationManagementOn()) {
            Log.i(TAG, "mSerivceManager.isServiceConnected()");
            loadSettings();
        } else {
            // Receives the application context, this activity as listener, and the value 1 as
            // given.
            LocationListener.setServiceManager(new LinkZoneServiceManager(
                    getApplicationContext(), this, 1));
        }
    }

    /**
     * Loads the notification settings and binds the toggle listeners.
     */
    private void loadSettings() {
        // The manager is fetched again on every load, so on the deferred path it is the one
        // registered in onCreate.
        serviceManager = LocationListener.getServiceManager();
        notifyWhenConnected = serviceManager.getSharedBoolean(
                notifyWhenConnectedKey, DEFAULT_NOTIFY_WHEN_CONNECTED);
        notifyWhenDisabled = serviceManager.getSharedBoolean(
                notifyWhenDisabledKey, DEFAULT_NOTIFY_WHEN_DISABLED);
        // The toggles are painted before the listeners are attached, so they show the stored state
        // as soon as they become clickable.
        refreshToggles();
        connectNoticeLayout
                .setOnClickListener(new WifiConnectedToggleListener(this));
        closeNoticeLayout
                .setOnClickListener(new WifiDisabledToggleListener(this));
    }

    /**
     * Updates the toggle backgrounds to match the current settings.
     */
    final void refreshToggles() {
        // Each switch is painted on its own: true selects btn_on and false selects btn_off.
        if (notifyWhenConnected) {
            connectNoticeText.setBackgroundResource(R.drawable.btn_on);
        } else {
            connectNoticeText.setBackgroundResource(R.drawable.btn_off);
        }

        if (notifyWhenDisabled) {
            closeNoticeText.setBackgroundResource(R.drawable.btn_on);
        } else {
            closeNoticeText.setBackgroundResource(R.drawable.btn_off);
        }
    }

    /**
     * Finishes the activity when the home button is pressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValueChanged(int mode) {
        // Every mode value triggers a full reload. A repeated call re-reads both values and
        // replaces the click listeners, because setOnClickListener keeps only the latest one.
        loadSettings();
    }
}
