package com.miderio.netscan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;


import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

/**
 * For each scan batch, rebuilds the store, finds the connected entry, searches neighbouring
 * getQuality groups for candidates, then reports quality as event 102.
 */
final class ScanResultsReceiver extends BroadcastReceiver {
	/** 
	 * If valid  attempt to narrow / filter preferred choices.
	 */
	final WifiScanner scanner;
	ScanResultsReceiver(WifiScanner pRef) 
	{
		this.scanner = pRef;
	}

	public final void onReceive(Context context, Intent intent)
	{
		if (scanner.wifiManager != null)
		{
			scanner.scanResults = scanner.wifiManager.getScanResults();
			
			// The store holds only the latest batch.
			if (ScanResultStore.getInstance().getResults().size() > 0)
			{
				// Always clear entries if more than zero...
				ScanResultStore.getInstance().getResults().clear();
			}

			try
			{
				if (scanner.scanResults != null && scanner.scanResults.size() != 0)
				{
					Iterator<ScanResult> resultIter = scanner.scanResults.iterator();
					
					while (resultIter.hasNext())
					{
						ScanResult result = (ScanResult)resultIter.next();
						if (result.BSSID == null) { continue; }
						int			frequency = result.frequency;
						int			channel = scanner.channelFrequencies.indexOf(frequency);
						// calculateSignalLevel with 5 levels returns 0 to 4, so this value ranges
						// from 1 to 5.
						int 		signalLevelStated = WifiManager.calculateSignalLevel(result.level,5) + 1;
						// Entries without a BSSID are skipped above.
						ScanEntry	resultEntry	= new ScanEntry(result.BSSID.toUpperCase(Locale.US),result.SSID,channel,signalLevelStated,result.level);

						if( (scanner.connectedBssid != null) && (result.BSSID != null) )
						{
							if (result.BSSID.toUpperCase(Locale.US).equals(scanner.connectedBssid))
							{
								scanner.connectedEntry = resultEntry;
							}
						}
						
						// add ignores a BSSID already in the store.
						ScanResultStore.getInstance().add(resultEntry);
					}
	
					if (!ScanResultStore.getInstance().getResults().isEmpty())
					{
						// Entries are ordered by ascending getQuality, and ties by stronger RSSI,
						// so -40 comes before -70.
						Collections.sort(ScanResultStore.getInstance().getResults(),
										new SignalComparator(scanner));
					}

					// Upper bound of the search range, taken from the connected entry
					if (scanner.connectedEntry != null)
					{
						// The upper bound of the search is the connected value when it is at least
						// 10, and 9 otherwise.
						if (scanner.connectedEntry.getQuality() >= 10){ scanner.minSignalLevel = scanner.connectedEntry.getQuality(); }
						else
						{ scanner.minSignalLevel = 9; }
					}
					
					if (scanner.connectedEntry != null)
					{
						// The search runs from the connected value minus 3 to plus 3, clamped to 1
						// and minSignalLevel. A connected value of 11 searches 8 through 11.
						int searchLevelLeft = scanner.connectedEntry.getQuality() - 3;
						if (searchLevelLeft <= 0) { searchLevelLeft = 1; }
						int searchLevelRight = scanner.connectedEntry.getQuality() + 3;
						if (searchLevelRight > scanner.minSignalLevel ){ searchLevelRight  = scanner.minSignalLevel; }
						
						// A candidate is accepted only when its predicted RSSI is within 5 of the
						// connected RSSI. Each acceptance narrows this tolerance.
						double signalDiff = 5;
						for (int i = searchLevelLeft;i <= searchLevelRight;i++)
						{
							double estimatedSignal = 0;
							if (i == scanner.connectedEntry.getQuality())
							{
								// We have a different network with potentially the same signal...
								if (!(ScanResultStore.getInstance().getByChannel(i).size() > 0))
								{
									continue;
								}
								else
								{
									if (ScanResultStore.getInstance().getByChannel(i).size() == 1)
									{
										scanner.nearbyCandidate = null;
										continue;
									}
									else
									{
										// Pick the first entry whose BSSID differs from the connected one in more than 2 characters
										for (int j = 0;j < ScanResultStore.getInstance().getByChannel(i).size();j++)
										{
											String ciBssid = scanner.connectedBssid;
											String cjBssid = ((ScanEntry) ScanResultStore.getInstance().getByChannel(i).get(j)).getBssid();
											// 17 is the length of a colon-separated BSSID. Slots
											// beyond ciBssid's length stay false and count as
											// misses, as do positions beyond cjBssid's length.
											boolean[] valueHitArray = new boolean[17];
											// Loop through each value and check character at point
											for (int k = 0;k < ciBssid.length();k++)
											{
												char ciValue = ciBssid.charAt(k);
												char cjValue = (k < cjBssid.length()) ? cjBssid.charAt(k) : 0;
												if (ciValue == cjValue)
												{
													valueHitArray[k] = true;
												}
												else
												{
													valueHitArray[k] = false;
												}
											}
											// Count the misses in the boolean array
											int missCount = 0;
											for (int k = 0;k < valueHitArray.length;k++)
											{
												if (valueHitArray[k] == false)
												{
													missCount++;
												}
											}
											// The connected entry itself has 0 misses and is
											// skipped. The first entry differing in more than 2
											// characters becomes the nearby candidate.
											boolean nearbyNet = (missCount <= 2) ? true : false;
											if (!nearbyNet)
											{
												scanner.nearbyCandidate = (ScanEntry) ScanResultStore.getInstance().getByChannel(i).get(j);										
												break;
											}
										}			
									}
								}
							}
							else
							{
								if (!(ScanResultStore.getInstance().getByChannel(i).size() > 0))
								{
									continue;
								}
								else
								{
									ScanEntry	closestScanResult	= (ScanEntry) ScanResultStore.getInstance().getByChannel(i).get(0);
									if (closestScanResult != null)
									{
										int			bestRssiResult		= closestScanResult.getRssi();
										// The RSSI is scaled by distance from the connected value:
										// 3 gives 0.4, 2 gives 0.7 and 1 gives 0.9. For example,
										// -50 at distance 2 gives -35.
										if ((Math.abs(scanner.connectedEntry.getQuality() - i) == 3))
										{
											// Assume 60% loss of signal
											estimatedSignal =  (0.4 * bestRssiResult);
										}
										else if ((Math.abs(scanner.connectedEntry.getQuality() - i) == 2))
										{
											estimatedSignal =  (0.7 * bestRssiResult);
										}
										else if ((Math.abs(scanner.connectedEntry.getQuality() - i) == 1))
										{
											// Assume 10% loss of signal
											estimatedSignal =  (0.9 * bestRssiResult);
										}
										else if ( (Math.abs(scanner.connectedEntry.getQuality() - i) == 0) )
										{
											estimatedSignal = bestRssiResult;
										}
										
										// For example, a connected RSSI of -60 against an estimate
										// of -58.5 gives 1.5, which is within tolerance.
										double predictedDiff = scanner.connectedEntry.getRssi() - estimatedSignal;

										if (Math.abs(predictedDiff) <= signalDiff)
										{
											// Closest candidate so far
											signalDiff = Math.abs(predictedDiff);
											scanner.bestCandidate = closestScanResult;
											// The candidate is kept only when the estimate rounds
											// to -1 or less. signalDiff stays narrowed either way.
											if (Math.rint(estimatedSignal) > -1)
											{
												scanner.bestCandidate = null;
											}
											else
											{
												scanner.estimatedSignal = (int)Math.rint(estimatedSignal);
											}
										}
									}
								}
							}
						}
					}

					// The operators are non-short-circuit, but each operand is only a null check.
					// A missing candidate is passed as 0. connectedEntry is not reset per batch,
					// and a null one ends in the catch with no event.
					if ( (scanner.bestCandidate != null) & ( scanner.nearbyCandidate != null) )
					{
						scanner.updateQuality(scanner.connectedEntry.getRssi(),scanner.estimatedSignal,scanner.nearbyCandidate.getRssi());
					}
					else if ( (scanner.bestCandidate == null) & ( scanner.nearbyCandidate != null) )
					{
						scanner.updateQuality(scanner.connectedEntry.getRssi(),0,scanner.nearbyCandidate.getRssi());
					}
					if ( (scanner.bestCandidate != null) & ( scanner.nearbyCandidate == null) )
					{
						scanner.updateQuality(scanner.connectedEntry.getRssi(),scanner.estimatedSignal,0);
					}
					if ( (scanner.bestCandidate == null) & ( scanner.nearbyCandidate == null) )
					{
						scanner.updateQuality(scanner.connectedEntry.getRssi(),0,0);
					}

	        		// The first report stops monitoring. While cancelled, nothing is reported and
	        		// scanning continues.
	        		if (!NetScanner.getInstance().isCancelled())
	        		{
	        			com.miderio.netscan.common.ScanResult wait = new com.miderio.netscan.common.ScanResult(false,-1,scanner.quality,false,-1);
	        			scanner.listener.onEvent(102,wait);        			
	        			scanner.stopMonitoring();
	        		}
	        		
	        		// The catch below also resets these when an exception skips this point.
	        		scanner.nearbyCandidate = null;
	        		scanner.bestCandidate = null;
				}
			} 
			catch (Exception e) { scanner.nearbyCandidate = null; scanner.bestCandidate = null; } 
		}
	}
}
