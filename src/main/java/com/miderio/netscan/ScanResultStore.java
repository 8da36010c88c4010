package com.miderio.netscan;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a process-wide singleton with no synchronization. Scan receivers and stopMonitoring
 * share its lists.
 */
public final class ScanResultStore {
    // SINGLTON for persisting APs
    private static final ScanResultStore INSTANCE = new ScanResultStore();
    
    private List results	= new ArrayList();
    private List filtered	= new ArrayList();

    private ScanResultStore(){}
    public static ScanResultStore getInstance(){ return INSTANCE; }
    public final List getResults(){ return results; }
    /**
     * Duplicates are found by BSSID with a linear pass. An entry with a null BSSID is always
     * added.
     */
    public final void add(ScanEntry entry)
    {
    	boolean found = false;
    	
    	for (int i = 0;i < this.results.size(); i++)
    	{
    		if (entry != null && results.get(i) != null && ( ((ScanEntry)results.get(i)).getBssid() != null) )
    		{
	    		if (((ScanEntry)results.get(i)).getBssid().equals(entry.getBssid()))
	    		{
	    			found = true;
	    		}
    		}
    	}
   		if (!found)
   		{
   			results.add(entry);   			   			
   		}
    }
    
    /**
     * Returns the shared filtered list after clearing it, so the previous result is replaced.
     * Entries match when getQuality equals the argument.
     */
    public final List getByChannel(int channel) 
    {
    	if (filtered.size() > 0) { filtered.clear(); }
    	for (int i = 0;i < results.size(); i++)
    	{
			if (((ScanEntry)results.get(i)).getQuality() == channel)
			{
				filtered.add((ScanEntry)results.get(i));
			}
    	}
    	return filtered;
    }
    
    public final List getFiltered() { return filtered; }
}
