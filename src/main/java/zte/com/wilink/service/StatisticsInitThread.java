/*
 * Sets up the statistics SDK on a separate thread in three steps: init with the service context,
 * flush, then attach a listener built on the service's handler.
 */
package zte.com.wilink.service;

import com.talletia.statistics.sdk.SdkManager;

class StatisticsInitThread extends Thread {
    final zte.com.wilink.service.LinkZoneService service;

    StatisticsInitThread(zte.com.wilink.service.LinkZoneService linkzoneservice) {
        super();
        service = linkzoneservice;
    }

    @Override
    public void run() {
        SdkManager.init(service.context);
        SdkManager.flush();
        SdkManager.setListener(new StatisticsListener(service.serviceHandler));
    }
}
