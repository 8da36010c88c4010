package com.miderio.netscan;

/**
 * Each run posts exactly one follow-up. The chain ends once wifiManager is null.
 */
final class ScanTask implements Runnable {
    /** 
	 * Starts a scan and posts the next one after the scan interval.
	 */
	final WifiScanner scanner;

	ScanTask(WifiScanner pRef)
	{
		this.scanner = pRef;
	}

	public final void run()
	{

		if (scanner.wifiManager != null)
		{
			scanner.wifiManager.startScan();
			scanner.handler.postDelayed(this,scanner.scanIntervalMs);
		}

	}
}
