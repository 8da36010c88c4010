/*
 * Turns the service's broadcasts (screen, Wi-Fi, supplicant, scan, hotspot, P2P, clock changes and
 * several custom action strings) into updates on LinkZoneService, reading and writing its instance
 * fields and static flags directly. After an optional one-key link attempt, scan results drive two
 * flows. One is the first scan after the app switches Wi-Fi on, which may switch networks and arm
 * alarms. The other is later scans that check whether the network joined by location is still in
 * range. Alarm branches reschedule through AlarmManager with the service's pending intents, timed
 * from now, and several paths switch Wi-Fi off, record that in prefs and call
 * countAutoEnable(false).
 */
package zte.com.wilink.service;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

import zte.com.wilink.cloud.util.NetworkUtil;
import zte.com.wilink.wifi.portal.CMCCWebPortalState;

class LinkZoneReceiver extends BroadcastReceiver {
	final LinkZoneService service;

	LinkZoneReceiver(LinkZoneService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("ScreenListener", "action = " + action);
		// SCREEN_ON only logs; the screen-on work waits for USER_PRESENT, after the keyguard is
		// dismissed.
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			Log.i("ScreenListener", "ACTION_SCREEN_ON1");
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			Log.i("ScreenListener", "ACTION_USER_PRESENT");
			// screen on message
			service.serviceHandler.sendEmptyMessage(3);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Screen off ends the auto-scan window and location-scan counting; screenOnNum counts
			// screen-offs that arrive while closedByPlan is set, which the first-scan branch below
			// sets.
			LinkZoneService.autoScanOn = false;
			LinkZoneService.locationScanNum = 0;
			LinkZoneService.screenOnOpenWlan = false;
			if (service.closedByPlan) {
				LinkZoneService.screenOnNum++;
			}
			service.closedByPlan = false;
			Log.i("ScreenListener", "ACTION_SCREEN_OFF screenOnNum = "
					+ LinkZoneService.screenOnNum);
		} else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
			Log.i("ScreenListener",
					"NETWORK_STATE_CHANGED_ACTION isWifiP2PConnected = "
							+ service.isWifiP2PConnected);
			// While a Wi-Fi P2P link is up, infrastructure state events are ignored; the P2P
			// branch at the end sets and clears this flag.
			if (!service.isWifiP2PConnected) {
				NetworkInfo networkInfo = (NetworkInfo) intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				NetworkInfo.DetailedState state = networkInfo
						.getDetailedState();

				service.handleNetworkStateChanged(state);
			}
		} else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
			Log.i("ScreenListener",
					"SUPPLICANT_STATE_CHANGED_ACTION isWifiP2PConnected = "
							+ service.isWifiP2PConnected);
			if (!service.isWifiP2PConnected) {

				SupplicantState state = (SupplicantState) intent
						.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
				// getDetailedStateOf maps the supplicant state to a DetailedState so both state
				// actions feed the same handler.
				service.handleNetworkStateChanged(WifiInfo.getDetailedStateOf(state));
			}
		} else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
			// One-key link (enabled by LinkZoneServiceBinder.enableOneKeyLink): join the best candidate of this
			// scan; a secured network needs a shared hotspot's password. Status 1 connecting, -1 failed.
			if (service.oneKeyLinkEnabled) {
				// Cleared before picking, so each enable covers only the next scan-results
				// broadcast, whatever the outcome.
				service.oneKeyLinkEnabled = false;
				zte.com.wilink.wifi.AccessPoint candidate = zte.com.wilink.onekeylink.OneKeyLinkHandle
						.pickBestCandidate(service.wifiManager, service);
				int networkId = -1;
				// A networkId other than -1 means the candidate is already configured: enable it
				// with disableOthers set, then reconnect.
				if (candidate != null && candidate.networkId != -1) {
					networkId = candidate.networkId;
					service.wifiManager.enableNetwork(networkId, true);
					service.wifiManager.reconnect();
				} else if (candidate != null) {
					zte.com.wilink.domain.HotSpot hotSpot = zte.com.wilink.onekeylink.OneKeyLinkHandle
							.findHotSpot(candidate.ssid, candidate.getBssid(), candidate.securityType);
					if (hotSpot != null)
						candidate.setSharePassword(hotSpot.getPassword());
					// Without a matching hotspot a secured unconfigured candidate is skipped and
					// networkId stays -1.
					if (hotSpot != null || candidate.securityType == zte.com.wilink.onekeylink.OneKeyLinkHandle.SECURITY_OPEN)
						networkId = zte.com.wilink.onekeylink.OneKeyLinkHandle.connectToCandidate(candidate, service.wifiManager);
				}
				// A null candidate also leaves networkId at -1.
				service.oneKeyLinkNetworkId = networkId;
				service.oneKeyLinkStatus = networkId == -1 ? -1 : 1;
			}
			// wifiOpenedByApp is cleared at the end of this branch, so it handles exactly one scan
			// per app enable.
			if (LinkZoneService.wifiOpenedByApp) {
				// first scan after the app enabled wifi
				Log.d("ScreenListener",
						"SCAN_RESULTS_AVAILABLE_ACTION isScreeOnEnableWlan = "
								+ service.screenOnEnableWlan);
				// Defaults are location management on and deactivateTime 0; a zero deactivateTime
				// skips network switching here and selects the 3-minute close alarm below.
				boolean locationOn = service.prefs.getBoolean(
						"locations_management_on", true);
				int deactivateTime = service.prefs.getInt("is_Linkzone_open_wifi_int",
						0);
				Calendar start = Calendar.getInstance();
				long startTimeInMillis2 = start.getTimeInMillis();
				// Cancel any pending disconnect alarm before possibly rearming it below.
				service.alarmManager.cancel(service.disconnectWlanIntent);
				if (locationOn && deactivateTime != 0) {

					Log.d("ScreenListener", "SCAN_RESULTS firstScanNum = "
							+ LinkZoneService.firstScanNum + "  screenOnNum = " + LinkZoneService.screenOnNum);
					if (service.screenOnEnableWlan) {
						service.closedByPlan = true;
						// Only while firstScanNum is 0 is the screen-on alarm armed, at now +
						// 10*60*1000 = 600,000 ms, ten minutes; the action_screen_on_wlan branch
						// resets it to 0.
						if (LinkZoneService.firstScanNum == 0) {
							Log.d("ScreenListener",
									"SCAN_RESULTS am.set(AlarmManager.RTC, timeInMillis + 600000, screenOnPendig);");
							service.alarmManager.cancel(service.screenOnWlanIntent);
							service.alarmManager.set(AlarmManager.RTC, startTimeInMillis2 + 10 * 60 * 1000, service.screenOnWlanIntent);
						}
					}
					// handleScanResults gets 100 here versus 15*1000 in the later-scan path, and
					// the screen-on flag is passed before it is cleared below.
					boolean isFindSSid = LinkZoneService.wifiSwitchHelper.handleScanResults(deactivateTime,
							100, service.screenOnEnableWlan);

					Log.d("ScreenListener",
							"SCAN_RESULTS_AVAILABLE_ACTION isFindSSid = "
									+ isFindSSid + "  isScreenOnNumAdd = "
									+ service.closedByPlan);
					// A match switches to the next network, drops the pending screen-on alarm,
					// resets location counts and arms the disconnect alarm at now + 10*6*1000 =
					// 60,000 ms, one minute; no match only counts a location scan.
					if (isFindSSid) {
						LinkZoneService.wifiSwitchHelper.enableNextNetwork();
						Log.d("ScreenListener", "SCAN_RESULTS am.cancel(screenOnPendig);");
						service.alarmManager.cancel(service.screenOnWlanIntent);
						LinkZoneService.resetLocationCounts();
						service.alarmManager.set(AlarmManager.RTC,
								startTimeInMillis2 + 10 * 6 * 1000,
								service.disconnectWlanIntent);
					} else {
						LinkZoneService.locationScanNum++;
					}
				}
				Log.d("ScreenListener",
						"SCAN_RESULTS_AVAILABLE_ACTION firstScanNum = "
								+ LinkZoneService.firstScanNum);
				// Cleared after use so a later first scan without a screen-on enable passes false.
				service.screenOnEnableWlan = false;

				if (locationOn) {
					// With without_signal_close_wifi on, a nonzero deactivateTime only cancels the
					// disable alarm; a zero one rearms it at now + 3*60*1000 = 180,000 ms.
					if (service.prefs.getBoolean("without_signal_close_wifi", false)){
						service.alarmManager.cancel(service.disableWifiIntent);
						if (deactivateTime != 0) {
							Log.d("ScreenListener",
									"KEY_IS_LINKZONE_OPEN_WIFI DISABLE_WIFI_MSG send ");
						} else {
							Log.d("ScreenListener", "DISABLE_WIFI_MSG send ");
							// close wifi after 3 minutes without a connection
							service.alarmManager
									.set(AlarmManager.RTC,
											startTimeInMillis2 + 3 * 60 * 1000,
											service.disableWifiIntent);
						}
					}
				}
				LinkZoneService.wifiOpenedByApp = false;
			} else {
				Log.d("ScreenListener",
						"!isFirstScan isLocationConnectScan = "
								+ service.wasConnectedToLocation
								+ " locationConnectSSID = "
								+ service.connectedLocationSsid);
				long timeInMillis;
				Calendar start;
				List<ScanResult> scanResults = service.getWifiManager()
						.getScanResults();
				// This loop only logs visible SSIDs, skipping empty names and [IBSS] ad-hoc
				// entries.
				if (scanResults != null && scanResults.size() > 0) {
					for (ScanResult result : scanResults) {
						if (result.SSID != null && result.SSID.length() != 0) {
							if (!result.capabilities.contains("[IBSS]")) {
								Log.d("ScreenListener",
										"!isFirstScan scanNum = " + service.wifiScanCount
												+ "  result.SSID = "
												+ result.SSID);
							}
						}
					}
				}
				if (service.wasConnectedToLocation) {
					// Counting from 0, the first two scans after a location connection only
					// increment wifiScanCount; the third (count 2) runs the range check and resets
					// the state.
					if (service.wifiScanCount <= 1) {
						service.wifiScanCount++;
					} else {
						boolean locationOn = service.prefs.getBoolean(
								"locations_management_on", true);
						int deactivateTime = service.prefs.getInt("is_Linkzone_open_wifi_int", 0);

						// is the network connected by location still in range
						boolean isFindConnectSSID = false;
						// Looks for the location-connected SSID among non-empty, non-ad-hoc
						// results; a null or empty list leaves it not found.
						if (scanResults != null && scanResults.size() > 0) {
							for (ScanResult result : scanResults) {
								if (result.SSID != null
										&& result.SSID.length() != 0) {
									if (!result.capabilities.contains("[IBSS]")) {
										Log.d("ScreenListener",
												"!isFirstScan result.SSID = "
														+ result.SSID);
										if (result.SSID
												.equals(service.connectedLocationSsid)) {
											isFindConnectSSID = true;
										}
									}
								}
							}
						}
						Log.d("ScreenListener",
								"!isFirstScan isFindConnectSSID = "
										+ isFindConnectSSID);
						// Out of range with switching enabled: try the next network and arm the
						// one-minute disconnect alarm, or if none matches set wifiClosedNotified.
						if (!isFindConnectSSID) {
							if (locationOn && deactivateTime != 0) {
								start = Calendar.getInstance();
								timeInMillis = start.getTimeInMillis();
								Log.d("ScreenListener",
										"!isFirstScan handleScanResults");
								boolean isFindSSid = LinkZoneService.wifiSwitchHelper
										.handleScanResults(deactivateTime, 15 * 1000, false);

								Log.i("ScreenListener",
										"SCAN_RESULTS_AVAILABLE_ACTION isFindSSid = "
												+ isFindSSid);
								if (isFindSSid) {
									LinkZoneService.wifiSwitchHelper.enableNextNetwork();
									service.alarmManager.set(AlarmManager.RTC,
											timeInMillis + 10 * 6 * 1000,
											service.disconnectWlanIntent);

								} else {
									LinkZoneService.wifiClosedNotified = true;
								}
							}
						}
						// The reset runs whether or not the SSID was found, so the next location
						// connection starts a fresh count.
						service.connectedLocationSsid = null;
						service.wasConnectedToLocation = false;
						service.wifiScanCount = 0;
					}
				}
			}
		} else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// WIFI_STATE_UNKNOWN is passed on when the extra is absent.
			int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			service.handleWifiStateChanged(state);
		} else if ("android.net.wifi.CMCC_STATE_CHANGED".equals(action)) {
			CMCCWebPortalState state = intent
					.getParcelableExtra("cmcc_state");
			if (service.wifiConnected) {
				service.onCmccStateChanged(state);
			}
		} else if (Intent.ACTION_TIME_CHANGED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {

			// Clears every cached plan field because its times were computed under the previous
			// clock or zone; planId is reset to -1 rather than 0.
			LinkZoneService.planEndTime = 0;
			LinkZoneService.planStartTime = 0;
			LinkZoneService.planId = -1;
			LinkZoneService.planWeek = 0;
			LinkZoneService.planStartHour = 0;
			LinkZoneService.planStartMinute = 0;
			LinkZoneService.planEndHour = 0;
			LinkZoneService.planEndMinute = 0;

			Log.i("ScreenListener", "mPlanEndTime= " + LinkZoneService.planEndTime);
			Log.i("ScreenListener", "mPlanID= " + LinkZoneService.planId);
			Log.i("ScreenListener", "mPlanWeek= " + LinkZoneService.planWeek);
			Log.i("ScreenListener",
					" ACTION_TIMEZONE_CHANGED or ACTION_TIMEZONE_CHANGED");

		} else if ("action_wifi_data_change".equals(action)) {
			// The next check time is taken before any work, one minute (60,000 ms) from now.
			long alarmTimeInMillis = Calendar.getInstance().getTimeInMillis()
					+ 60 * 1000;
			service.tryToEndNoUseCloseWifi();
			Log.d("ScreenListener", "ALARMMANAGER DETECTWIFIDATACHANGEMESSAGE noDataNum = "
					+ service.noUseCheckCount);
			// When Wi-Fi is off no alarm is set here, so the one-minute checking chain stops.
			if (service.getWifiManager().isWifiEnabled()) {
				// Changed traffic resets the idle count and stores a new baseline for the next
				// comparison.
				boolean isWifiDataChanged = service.isWifiDataChanged(service.lastWifiData);
				if (isWifiDataChanged) {
					service.noUseCheckCount = 0;
					service.lastWifiData = service.getWifiData();
				} else {
					// close wifi after repeated checks without traffic
					if (service.noUseCheckCount >= 9) {
						// Counting from a reset of 0, the check that finds noUseCheckCount at 9 is
						// the tenth unchanged one in a row, about ten minutes at one check a
						// minute; it returns without rearming.
						service.noUseCheckCount = 0;
						LinkZoneService.wifiClosedNotified = true;
						// Wi-Fi state is read before disabling so countAutoEnable(false) runs only
						// if it was actually on.
						boolean lastWifiState = service.wifiManager.isWifiEnabled();
						service.getWifiManager().setWifiEnabled(false);
						// Records the close in is_Linkzone_close_wifi with a synchronous commit.
						service.prefs.edit()
								.putBoolean(
										"is_Linkzone_close_wifi",
										true)
								.commit();
						Log.i("ScreenListener",
								"[WIFIDATACHANGEMESSAGE] isAppBackgroundCloseWifi = true ");
						if (lastWifiState) {
							service.countAutoEnable(false);
						}
						return;
					} else {
						service.noUseCheckCount++;
					}
				}
				service.alarmManager.set(AlarmManager.RTC, alarmTimeInMillis, service.dataChangeIntent);
			}
		} else if ("talletia.com.cn.zcloud.server_action".equalsIgnoreCase(action)) {
			// currentLac holds the local IP here and is pushed to whichever cloud services exist
			// before resuming them.
			service.currentLac = NetworkUtil.getLocalIp();
			if (service.cloudSyncService != null) {
				service.cloudSyncService.setIp(service.currentLac);
				service.cloudSyncService.setResume();
			}
			if (service.cloudTransferService != null) {
				service.cloudTransferService.setIp(service.currentLac);
				service.cloudTransferService.setResume();
			}
		} else if ("linkzone_cloud_serve_stopped".equalsIgnoreCase(action)) {
			if (service.cloudSyncService != null) {
				service.cloudSyncService.setPause();
			}
			if (service.cloudTransferService != null) {
				service.cloudTransferService.setPause();
			}
		} else if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(action)) {
			// 5 is the default when the extra is missing; it matches no case, so nothing changes.
			int state = intent.getIntExtra("wifi_state", 5);
			Log.i("ScreenListener", "state is :" + state);
			switch (state) {
			// hotspot enabled (old and new state values)
			case 3:
			case 13:
				service.currentLac = NetworkUtil.getLocalIp();
				service.wifiStateOkForFriend = true;
				Log.d("ScreenListener", "mIsWifistateOKForFriendReceiver = true");
				if (service.cloudSyncService != null && service.cloudPollService != null) {
					// Polling and sync resume only once friendReceiverReady is set; otherwise only
					// the IP and the flag are updated.
					if (service.friendReceiverReady) {
						service.cloudPollService.start();
						service.cloudSyncService.setIp(service.currentLac);
						service.cloudSyncService.setResume();
					}
				}
				break;

			// hotspot disabling (old and new state values)
			case 0:
			case 10:
				service.wifiStateOkForFriend = false;
				Log.d("ScreenListener",
						"mIsWifistateOKForFriendReceiver = false");
				// Unlike enabling, disabling does not check friendReceiverReady.
				if (service.cloudSyncService != null && service.cloudPollService != null) {
					service.cloudPollService.stop();
					service.cloudSyncService.setPause();
					service.cloudSyncService.clearFriends();
				}
				break;

			}

		} 
		else if ("action_wifi_not_connect".equals(action)) {
			boolean locationOn;
			locationOn = service.prefs.getBoolean("locations_management_on",
					true);
			Log.i("ScreenListener", "[DISABLE_WIFI_MSG] isWifiConnect = "
					+ service.wifiConnected + "  value = " + locationOn);
			// Closes Wi-Fi only if location management is on, Wi-Fi is not connected and
			// without_signal_close_wifi is set; it also zeroes is_Linkzone_open_wifi_int, so later
			// scan handling skips switching, and clears the running and location flags.
			if (locationOn) {
				if (!service.wifiConnected) {
					if (service.prefs.getBoolean("without_signal_close_wifi",
							false)) {

						LinkZoneService.wifiClosedNotified = true;
						boolean lastWifiState = service.wifiManager.isWifiEnabled();
						service.getWifiManager().setWifiEnabled(false);
						service.prefs.edit()
								.putBoolean(
										"is_Linkzone_close_wifi",
										true)
								.commit();
						service.prefs.edit()
								.putInt("is_Linkzone_open_wifi_int",
										0)
								.commit();
						
						LinkZoneService.running = false;
						service.openedByUser = false;
						service.firstConnectByLocation = false;
						if (lastWifiState) {
							service.countAutoEnable(false);
						}
					}
				}
			}
		} else if ("action_disconnect_wlan".equals(action)) {
			// enableNextNetwork returning true moves on and rearms this disconnect alarm one
			// minute (60,000 ms) later; false closes Wi-Fi with the same steps as
			// action_wifi_not_connect but without its preference checks.
			if(LinkZoneService.wifiSwitchHelper.enableNextNetwork()) {
				long timeInMillis23 = Calendar.getInstance()
						.getTimeInMillis();
				service.alarmManager.cancel(service.disconnectWlanIntent);
				service.alarmManager.set(AlarmManager.RTC, timeInMillis23 + 10 * 6 * 1000,
						service.disconnectWlanIntent);
			}else{
				Log.i("ScreenListener", "[DISABLE_WIFI_MSG] isWifiConnect = "
						+ service.wifiConnected);
				LinkZoneService.wifiClosedNotified = true;
				boolean lastWifiState = service.wifiManager.isWifiEnabled();
				service.getWifiManager().setWifiEnabled(false);
				service.prefs.edit()
						.putBoolean(
								"is_Linkzone_close_wifi",
								true)
						.commit();
				service.prefs.edit()
						.putInt("is_Linkzone_open_wifi_int",
								0)
						.commit();
				
				LinkZoneService.running = false;
				service.openedByUser = false;
				service.firstConnectByLocation = false;
				if (lastWifiState) {
					service.countAutoEnable(false);
				}
			}
		} else if ("action_screen_on_wlan".endsWith(action)) {
			Log.d("ScreenListener", "[ACTION_SCREEN_ON_WLAN]");
			// Resetting firstScanNum lets the next screen-on first scan arm the ten-minute alarm
			// again.
			LinkZoneService.firstScanNum = 0;
		} else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.endsWith(action)) {
			NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
			Log.d("ScreenListener", "[WIFI_P2P_CONNECTION_CHANGED_ACTION] networkInfo.isConnected() = "
					+ networkInfo.isConnected());
			// A P2P connection cancels the pending disable alarm and makes the state-change
			// branches above ignore events.
			if (networkInfo.isConnected()) {
				service.alarmManager.cancel(service.disableWifiIntent);
				service.isWifiP2PConnected = true;
			} else {
				service.isWifiP2PConnected = false;
				if (service.prefs.getBoolean("locations_management_on", true)) {
					if (service.prefs.getBoolean("without_signal_close_wifi", false)) {
						service.alarmManager.cancel(service.disableWifiIntent);
						long timeInMillis23 = Calendar.getInstance().getTimeInMillis();
						// On P2P disconnect the disable alarm is rearmed: now + 60,000 ms (one
						// minute) when is_Linkzone_open_wifi_int is nonzero, else now + 180,000 ms
						// (three minutes).
						if (service.prefs.getInt(
								"is_Linkzone_open_wifi_int",
								0) != 0) {
							Log.d("ScreenListener", "KEY_IS_LINKZONE_OPEN_WIFI DISABLE_WIFI_MSG send " );	
							service.alarmManager.set(AlarmManager.RTC, timeInMillis23+1*60*1000, service.disableWifiIntent);
						} else {
							Log.d("ScreenListener", "DISABLE_WIFI_MSG send " );	
							service.alarmManager.set(AlarmManager.RTC, timeInMillis23+3*60*1000, service.disableWifiIntent);
						}
					}	
				}			
			}
		}
	}
}
