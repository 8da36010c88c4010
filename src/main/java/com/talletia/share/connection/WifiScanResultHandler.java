package com.talletia.share.connection;

import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.Message;

import com.talletia.share.config.AppConstants;
import com.talletia.share.info.MediaInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.util.AppSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * WifiScanResultHandler can handle Wifi automatic connection actions and notify
 * other modules
 * 
 */
public class WifiScanResultHandler extends Handler {

	private static final String TAG = "ASwifiScanResultHandler";

	private List<MediaInfo> apList = null;

	private WifiConnectionListener listener = null;
	/**
	 * Set only for apType 1 to 4. Otherwise it stays null, and the first non-null decrypted SSID
	 * makes contains() throw. The catch then ends that scan without listener calls.
	 */
	private String apPrefix = null;

	public WifiScanResultHandler(int apType, WifiConnectionListener listener) {
		this.listener = listener;
		apList = new ArrayList<MediaInfo>();

		/* set up AP prefix */
		ShareLogger.info(TAG,
				"[ASwifiScanResultHandler] input wifi ap type = " + apType);

		switch (apType) {
		case 1:
			apPrefix = "z_";
			break;
		case 2:
			apPrefix = "g_";
			break;
		case 3:
			apPrefix = "a_";
			break;
		case 4:
			apPrefix = "p_";
			break;

		default:
			ShareLogger
					.error(TAG,
							"[ASwifiScanResultHandler] input wifi ap type is error!");
			break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// wifi scan result
		case AppConstants.MSG_WIFI_SCAN_RESULTS:
			ShareLogger.info(TAG, "wifi scan result!");
			this.processScanResults();
			// The next scan starts only after processing, so each result message triggers the next
			// scan.
			AppSession.getShareService().startScan();
			break;
		}

		super.handleMessage(msg);
	}

	private void processScanResults() {

		try {
			/*
			 * check if the SSID contains the AP prefix then save it as AP
			 * list item(MediaInfo type)
			 */
			List<ScanResult> scanResults = AppSession.getShareService().getScanResults();

			// The previous size is taken before clear(), so onNewApFound() fires only when this
			// scan matched more APs than the last.
			int count = apList.size();
			apList.clear();

			if (scanResults != null) {
				for (ScanResult sr : scanResults) {
					ShareLogger.info(TAG,
							"[processScanResult] ssid = " + sr.SSID);
					String uncryptResult = AppSession.getShareService().decryptSsid(
							sr.SSID);
					if (uncryptResult != null
							&& uncryptResult.startsWith(apPrefix)) {
						ShareLogger.info(TAG, "find a AP sr.SSID is " + sr.SSID);
						ShareLogger.info(TAG, "find a AP sr.uncryptResult is "
								+ uncryptResult);

						MediaInfo curAp = new MediaInfo();
						// Expects the prefix at the start, then the title, then one type digit.
						// For example, "z_Phone3" gives title "Phone" and type 3. A non-digit last
						// character or a too-short string throws, and that AP is skipped.
						try {
							curAp.setTitle(uncryptResult.substring(
									apPrefix.length(), uncryptResult.length() - 1));
							curAp.setType(Integer.valueOf(uncryptResult
									.substring(uncryptResult.length() - 1)));
						} catch (RuntimeException e) {
							ShareLogger.error(TAG, "[processScanResult] bad AP name: " + uncryptResult);
							continue;
						}
						// Keeps the SSID as scanned, before decryptSsid().
						curAp.setArtist(sr.SSID);
						apList.add(curAp);
					}
				}
				Collections.sort(apList, new ApInfoComparator());
			}

			if (listener == null) {
				ShareLogger.info(TAG, "wifi_connection_observer is null!");
			} else {
				// The same list instance is passed every time and is cleared and refilled on the
				// next scan. A listener that keeps the reference sees it change.
				listener.onApListUpdated(apList);
				if (apList.size() > count) {
					listener.onNewApFound(apList);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A raw Comparator. Every entry is a MediaInfo whose title comes from substring(), so neither
	 * the cast nor getTitle() meets null.
	 */
	private class ApInfoComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {

			return compareByTitle((MediaInfo) lhs, (MediaInfo) rhs);
		}

		public int compareByTitle(MediaInfo lhs, MediaInfo rhs) {
			return lhs.getTitle().compareTo(rhs.getTitle());
		}
	}
}
