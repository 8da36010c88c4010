package zte.com.wilink.service;

import com.talletia.statistics.sdk.ResultCallback;

import java.util.Map;

class StatisticsListener implements ResultCallback {
    final LinkZoneService.WifiHandler callbacks;

    StatisticsListener(LinkZoneService.WifiHandler wifihandler) {
        callbacks = wifihandler;
    }

    @Override
    public void onResult(Map map) {
    }
}
