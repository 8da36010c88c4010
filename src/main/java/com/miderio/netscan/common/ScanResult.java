package com.miderio.netscan.common;

//ScanCallback事件的内容
public class ScanResult {
	public boolean finished;
	public int onlineCount;
	public int interferenceLevel;
	public boolean cancelled;
	public int signalLevel;

	public ScanResult(boolean finished, int onlineCount, int interferenceLevel, boolean cancelled, int signalLevel) {
		this.finished = finished;
		this.onlineCount = onlineCount;
		this.interferenceLevel = interferenceLevel;
		this.cancelled = cancelled;
		this.signalLevel = signalLevel;
	}
}
