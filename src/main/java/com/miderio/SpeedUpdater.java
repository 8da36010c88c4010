/*
 * Each run shows the bytes sent plus received since the previous run as a rate. It then reposts
 * itself to run again after 1000 ms.
 */
package com.miderio;

final class SpeedUpdater implements Runnable {
	final NetworkStatusView owner;

	SpeedUpdater(final NetworkStatusView networkStatusview) {
		owner = networkStatusview;
	}

	@Override
	public final void run() {
		owner.rxBytes = NetworkStatusView.getRxBytes();
		owner.txBytes = NetworkStatusView.getTxBytes();
		owner.speedBytes = (owner.rxBytes - owner.lastRxBytes) + (owner.txBytes - owner.lastTxBytes);
		String string = "0B/S";

		// 0x100000 is 1024 × 1024. For example, 3,000,000 bytes shows 2M/s by integer division,
		// exactly 1024 shows 1024B/s, and zero or negative keeps the initial text.
		if (0x100000 < owner.speedBytes) {
			// MB
			string = String.valueOf(owner.speedBytes / 1024 / 1024) + "M/s";

		} else if (1024 < owner.speedBytes) {
			// KB
			string = String.valueOf(owner.speedBytes / 1024) + "K/s";
		} else if (0 < owner.speedBytes) {
			// B
			string = String.valueOf(owner.speedBytes) + "B/s";

		}
		owner.speedView.setText(string);

		owner.lastRxBytes = owner.rxBytes;
		owner.lastTxBytes = owner.txBytes;
		owner.handler.postDelayed(this, 1000);
	}
}
