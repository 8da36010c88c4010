/*
 * Receives progress from the network scan and updates NetworkActivity_new. onHostFound adds each
 * remote host that has a MAC address and advances the percent label and progress bar.
 * onScanStopped ends the scan when it failed or the scanner is stopping. Otherwise it schedules
 * the activity's refreshRunnable after progressMax milliseconds.
 */
package com.miderio;

import com.miderio.netscan.HostInfo;
import com.miderio.netscan.NetScanner;
import com.miderio.netscan.ScanListener;
import com.miderio.netscan.device.NetUtils;

final class ScanProgressListener implements ScanListener {
	final NetworkActivity_new activity;

	ScanProgressListener(NetworkActivity_new paramNetworkActivity) {
		activity = paramNetworkActivity;
	}

	@Override
	public final void onScanStopped(boolean paramBoolean) {
		// A false flag is treated as no Wi-Fi: the activity shows the no-Wi-Fi message and
		// finishes the scan.
		if (!paramBoolean) {
			NetUtils.showToast(NetUtils.noWifiMessage);
			this.activity.finishScan();
		} else {
			// The activity's onlineCount is published through AppConfig.mode.
			AppConfig.mode = this.activity.onlineCount;
			if (NetScanner.getInstance().isStopping()) {
				System.out.println("-----GPF----scan end scan fileoverflow");
				NetUtils.showToast("您的手机太累了，让她休息一下吧");
				this.activity.finishScan();
			} else if (this.activity.handler != null) {
				this.activity.handler.postDelayed(this.activity.refreshRunnable,
						this.activity.progressMax);
			}
		}
	}

	@Override
	public final void onHostFound(HostInfo paramHostInfo, int paramInt) {
		String str;
		if (paramHostInfo != null) {
			// Hosts without a MAC address, and this device's own IP, are dropped before any UI
			// update.
			if ((paramHostInfo.mac == null) || (paramHostInfo.ip.equals(NetUtils.getLocalIp())))
				return;
			str = paramHostInfo.toString() + "\n" + paramInt + "%" + "\n";
			this.activity.addHost(paramHostInfo);
		} else {
			// A null host still reports progress, so the percentage keeps advancing between
			// discoveries.
			str = paramInt + "%" + "\n";
		}
		System.out.println("------GPF------scan callback scan result=" + str);
		this.activity.scanPercentView.setText(paramInt + "%");
		// The flag is set on each progress report. GroupExpandListener and ItemLongClickListener
		// read it to refuse input while a scan runs.
		NetUtils.scanning = true;
		this.activity.progressBar.setProgress(paramInt);
	}
}
