/*
 * Statistics result callback that holds the service handler but ignores every result it receives.
 */
package zte.com.wilink.service;

import com.talletia.statistics.sdk.ResultCallback;

import java.util.Map;

class StatisticsListener implements ResultCallback {
    final ScreenMessageHandler callbacks;

    StatisticsListener(ScreenMessageHandler wifihandler) {
        callbacks = wifihandler;
    }

    @Override
    public void onResult(Map map) {
    }
}
