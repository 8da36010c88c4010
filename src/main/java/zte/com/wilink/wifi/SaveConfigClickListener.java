/*
 * Saves the annotation typed for a network in the settings fragment. An existing configuration is
 * updated in place; otherwise a new, unshared record is built from the scanned access point and
 * inserted. In both cases the fragment is told to refresh and the dialog closes.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import zte.com.wilink.db.ConfigDao;

/**
 * Save config listener  保存配置信息
 * 
 */
class SaveConfigClickListener implements android.view.View.OnClickListener {
    private final WifiSettingFragment fragment;
    private final ConfigBean bean;
    private final AccessPoint source;
    private final EditText inputText;
    private final AlertDialog dialog;
    SaveConfigClickListener(WifiSettingFragment fragment, ConfigBean config,
            EditText text, AccessPoint ap, AlertDialog alertdialog) {
        this.fragment = fragment;
        this.bean = config;
        this.inputText = text;
        this.source = ap; // 扫描到的热点
        this.dialog = alertdialog;
    }

    @Override
    public void onClick(View paramAnonymousView) {
        if (bean != null) {
            // Empty text is stored too, replacing any earlier annotation.
            bean.annotation = inputText.getText().toString();
            ConfigDao.updateConfig(bean, fragment.getActivity().getContentResolver());
        } else {
            // With no saved bean, source must be non-null, since its SSID, security type and BSSID
            // fill the new record.
            ConfigBean configbean = new ConfigBean();
            configbean.annotation = inputText.getText().toString();
            configbean.ssid = source.ssid;
            configbean.encrypt = source.securityType;
            configbean.shared = false;
            configbean.sharedToServer = false;
            configbean.bssid = source.getBssid();
            ConfigDao.insertConfig(configbean, fragment.getActivity().getContentResolver());
        }
        // The refresh message is sent only after the database write has been issued.
        fragment.sendUpdateMessage();
        dialog.dismiss();
    }
}
