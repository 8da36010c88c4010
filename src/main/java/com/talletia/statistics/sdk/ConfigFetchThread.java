/*
 * Runs StatisticsSdk.fetchConfig on its own thread; init starts one when Config.autoFetchEnabled
 * is true.
 */
package com.talletia.statistics.sdk;

class ConfigFetchThread extends Thread {
	@Override
	public void run() {
		StatisticsSdk.fetchConfig();
	}
}
