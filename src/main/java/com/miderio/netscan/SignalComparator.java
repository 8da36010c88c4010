package com.miderio.netscan;

import java.util.Comparator;

final class SignalComparator implements Comparator<ScanEntry> 
{
	final WifiScanner scanner;
	SignalComparator(WifiScanner pRef)
	{
		this.scanner = pRef;
	}

	/**
	 * Lower getQuality sorts first. Ties are broken by higher RSSI first.
	 */
	public int compare(ScanEntry entry1,ScanEntry entry2) {
		int quality1 = entry1.getQuality();
		int quality2 = entry2.getQuality();
		int rssi1 = entry1.getRssi();
		int rssi2 = entry2.getRssi();
		if (quality2!=quality1) {
			return (quality1-quality2);
		}
		return (rssi2-rssi1);
	}
}
