/*
 * Initializes the statistics SDK in ONLYBYSELF upload mode on its own thread, then starts a
 * session for the service context and enables debug logging.
 */
package zte.com.wilink.service;

import com.talletia.statistics.sdk.StatisticsSdk;
import com.talletia.statistics.sdk.comm.UploadMode;

class StatisticsThread extends Thread {
	final LinkZoneService service;

	StatisticsThread(LinkZoneService service) {
		this.service = service;
	}

	@Override
	public void run() {

		StatisticsSdk.init(service.context, UploadMode.ONLYBYSELF);

		StatisticsSdk.startSession(service.context);
		StatisticsSdk.setDebugEnabled(true);
	}
}
