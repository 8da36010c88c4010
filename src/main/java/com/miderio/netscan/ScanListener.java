/*
 * Scan callbacks; onHostFound gets null on progress-only updates, onScanStopped false on error.
 */
package com.miderio.netscan;

//结果监听器接口
public abstract interface ScanListener {

	public abstract void onHostFound(HostInfo paramHostInfo, int progress);

	public abstract void onScanStopped(boolean isCompleted);
}
