/*
 * Process-wide singleton holding the device lists the UI shares: the scanned list, a group list
 * and a selected list, plus single selected and current entries. Adds to the three lists skip an
 * entry whose MAC matches one already held, and removal and lookup also match by MAC, so MAC
 * serves as the identity key. The methods do no locking of their own.
 */
package com.miderio.netscan.device;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeviceData
{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final DeviceData instance = new DeviceData();
    public ArrayList devices;
    public boolean scanning;
    public List<String> disabledMacs;
    private List listDevices;
    private List groupDevices;
    private List selectedDevices;
    private DeviceEntry selected;
    private DeviceEntry current;

    private DeviceData()
    {
        this.listDevices = new ArrayList();
        this.groupDevices = new ArrayList();
        this.selectedDevices = new ArrayList();
        this.selected = null;
        this.current = null;
    }

    public static DeviceData getInstance()
    {
        return instance;
    }

    public final List<DeviceEntry> getListDevices()
    {
        return listDevices;
    }

    public final List<DeviceEntry> getSelectedDevices()
    {
        return selectedDevices;
    }

    public final List getGroups()
    {
        return groupDevices;
    }
    
    /**
     * A null argument never matches, so it is appended, and stored entries with null MACs are
     * never counted as duplicates; adding MAC aa to a list already holding aa leaves it unchanged.
     */
    public final void addGroup(DeviceEntry devicerecord){
    	boolean isRepeat = false;
    	for(int i=0;i<groupDevices.size();i++){
    		if(devicerecord != null && groupDevices.get(i) != null
            		&& ((DeviceEntry)groupDevices.get(i)).getMac() != null
                    && ((DeviceEntry)groupDevices.get(i)).getMac().equals(devicerecord.getMac()))
    			isRepeat = true;
    	}
    	if(!isRepeat)
    		groupDevices.add(devicerecord);
    }

    /**
     * An empty list gives a new zero-length array; otherwise toArray copies the entries, so
     * changing the array leaves the list alone.
     */
    public final DeviceEntry[] getSelectedArray()
    {
    	if(this.selectedDevices.size() == 0){
    		return new DeviceEntry[0];
    	}else{
    		return (DeviceEntry[])this.selectedDevices.toArray(new DeviceEntry[0]);
    	}
    	
    }
    
    //获取当前选定项
    public final DeviceEntry getCurrent()
    {
        return current;
    }

    /**
     * Same MAC check as addGroup, so when a rescan reports a device that is already listed, the
     * first entry stays and the new one is dropped.
     */
    public final void addDevice(DeviceEntry devicerecord)
    {
    	System.out.println("----XQW---: DeviceData---devices size:"+listDevices.size());
    	boolean isRepeat = false;
    	for(int i=0;i<listDevices.size();i++){
    		if(devicerecord != null && listDevices.get(i) != null
            		&& ((DeviceEntry)listDevices.get(i)).getMac() != null
                    && ((DeviceEntry)listDevices.get(i)).getMac().equals(devicerecord.getMac())){
    			System.out.println("------XQW-----addDevice函数中有重复的设备出现");
    			isRepeat = true;
    		}
        		
    	}
        if(!isRepeat)
        	listDevices.add(devicerecord);
        
    }

    public final void addSelected(DeviceEntry devicerecord)
    {
    	boolean isRepeat = false;
    	for(int i=0; i<selectedDevices.size(); i++){
    		if(((DeviceEntry)selectedDevices.get(i)).getMac().equals(devicerecord.getMac()))
    			isRepeat = true;
    	}
        if(!isRepeat)
        	selectedDevices.add(devicerecord);
    }

    public final void clearDevices()
    {
        listDevices.clear();
    }

    public final void clearSelected()
    {
        selectedDevices.clear();
    }

    //从设备列表中把某一项删除
    public final void removeDevice(DeviceEntry devicerecord)
    {
    	// The iterator's own remove lets entries be dropped during the walk without
    	// ConcurrentModificationException; every entry with a matching MAC is removed, not only
    	// the first.
    	Iterator<DeviceEntry> iterator = listDevices.iterator();
        while(iterator.hasNext()){
        	DeviceEntry device = iterator.next();
        	if(device.getMac().equals(devicerecord.getMac()))
				iterator.remove();
        }
    }
    
    public final DeviceEntry getSelected()
    {
        return selected;
    }

    public final void setSelected(DeviceEntry devicerecord)
    {
        selected = devicerecord;
    }

    //遍历查找某一项的位置
    public final int indexOfDevice(DeviceEntry devicerecord)
    {
    	// Returns the first index whose MAC equals the argument's, or -1 for a null argument or no
    	// match; for a list [a, b], b gives 1.
    	for(int i=0;i<listDevices.size();i++){
    		if(devicerecord != null && listDevices.get(i) != null
            		&& ((DeviceEntry)listDevices.get(i)).getMac() != null
                    && ((DeviceEntry)listDevices.get(i)).getMac().equals(devicerecord.getMac()))
    			return i;
    	}
    	return -1;
    }
}
