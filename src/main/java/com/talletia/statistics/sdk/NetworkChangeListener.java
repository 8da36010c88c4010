/*
 * Reacts to connectivity changes from NetworkStateReceiver, which StatisticsSdk registers it with
 * during initialize.
 */
package com.talletia.statistics.sdk;

import android.net.NetworkInfo;

import com.talletia.statistics.sdk.comm.NetworkListener;
import com.talletia.statistics.sdk.comm.UploadMode;
import com.talletia.statistics.sdk.payload.PayloadSender;

class NetworkChangeListener implements NetworkListener {

	@Override
	public void onNetworkChanged(NetworkInfo netInfo) {

		if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
			Logger.verbose("Network connected.");

			// Only the ONLYBYPROXY and BYAI upload modes restart the payload sender on connect;
			// any other mode just logs. States other than CONNECTED and DISCONNECTED pass both
			// checks silently.
			if(Config.syncMode.equals(UploadMode.ONLYBYPROXY) || Config.syncMode.equals(UploadMode.BYAI) ){
				PayloadSender.getInstance().ensureRunning();
			}
		}

		if (netInfo.getState() == NetworkInfo.State.DISCONNECTED) {
			Logger.verbose("Network disconnected.");
		}
	}

}
