/*
 * Receives the statistics upload result: it logs the DEVICE and LAUNCH codes and stores sendTime
 * as the last send time only when both are OK. It then clears the listener's in-progress flag and
 * runs any kill that was put off while sending.
 */
package zte.com.wilink.location;

import android.content.SharedPreferences;
import android.util.Log;

import com.talletia.statistics.sdk.ResultCallback;
import com.talletia.statistics.sdk.network.ServerConfig;

import java.util.Map;

class StatisticsCallback implements ResultCallback {
	final LocationListener listener;
    final SharedPreferences preferences;
    final long sendTime;
    
	StatisticsCallback(LocationListener listener, SharedPreferences preferences, long sendTime) {
		this.listener = listener;
		this.preferences = preferences;
		this.sendTime = sendTime;
	}

	@Override
	public void onResult(Map<ServerConfig.EventType, ServerConfig.ResultCode> result) {
		ServerConfig.ResultCode code1 = result.get(ServerConfig.EventType.DEVICE);
		Log.d(LocationListener.logTag, "[ZTEStatistics]DEVICE :" + code1);
		ServerConfig.ResultCode code2 = result.get(ServerConfig.EventType.LAUNCH);
		Log.d(LocationListener.logTag, "[ZTEStatistics]LAUNCH:" + code2);
		
		if (code1.equals(ServerConfig.ResultCode.OK)
				&& code2.equals(ServerConfig.ResultCode.OK)) {
			preferences.edit()
					.putLong("statistics_send_time", sendTime)
					.commit();
		}
		listener.statisticsSent = false;
		Log.d(LocationListener.logTag, "[ZTEStatistics]waitForKillProcess = "
				+ listener.pendingKill);
		// A kill requested during the upload waits in pendingKill, and the flag is reset before
		// killApp so the kill fires once.
		if(listener.pendingKill){
			listener.pendingKill  = false;
			listener.killApp();
		}
	}
	
	
}
