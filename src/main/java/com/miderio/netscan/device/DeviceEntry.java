/*
 * In-memory record for one scanned device, with the MAC as its identity for equals and for
 * DeviceData's duplicate checks, plus IP, name, manufacturer, icon, type, state and timing strings
 * set through plain accessors. A new entry starts with its rate set to NetUtils.unsetText and its
 * state to NetUtils.onlineText; every other field except IP and MAC starts null.
 */
package com.miderio.netscan.device;

public final class DeviceEntry
{
    private String ip;
    private String mac;
    private String name;
    private String manufacturer;
    private String time;
    private String rate;
    private String icon;
    private String remark;
    private String type;
    private String state;
    private String prohibitedTime;
    private String lastSeen;
    private String tag;
    private String routerMac;
    
    public final void setState(String state){
    	this.state = state;
    }
    
    public final String getState(){
    	return this.state;
    }
    
    public final void setProhibitedTime(String time){
    	this.prohibitedTime = time;
    }
    
    public final String getProhibitedTime(){
    	return this.prohibitedTime;
    }

    public final String getMac() {
		return mac;
	}

	public DeviceEntry(String ip, String mac){
        this.ip = null;
        this.mac = null;
        this.name = null;
        this.manufacturer = null;
        this.time = null;
        this.rate = NetUtils.unsetText;
        this.icon = null;
        this.remark = null;
        this.type = null;
        this.state = NetUtils.onlineText;
        this.prohibitedTime = null;
        this.lastSeen = null;
        this.tag = null;
        this.ip = ip;
        this.mac = mac;
    }

    public final String getIp()
    {
        return ip;
    }

    public final void setIp(String s)
    {
        ip = s;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final String getManufacturer()
    {
        return manufacturer;
    }

    public final void setManufacturer(String s)
    {
        manufacturer = s;
    }
    
    public final String getTime()
    {
        return time;
    }

    public final void setTime(String s)
    {
        time = s;
    }

    public final String getRate()
    {
        return rate;
    }

    public final void setRate(String s)
    {
        rate = s;
    }

    public final String getIcon()
    {
        return icon;
    }

    public final void setIcon(String s)
    {
        icon = s;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(String s)
    {
        type = s;
    }

    public final void setRouterMac(String s)
    {
        routerMac = s;
    }

    public final void setLabel(String s)
    {
        tag = s;
    }

    public final void setLastSeen(String s)
    {
        lastSeen = s;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean r = true;
        if(this == obj)
            return true;
        if(obj instanceof DeviceEntry)
        {
            DeviceEntry devicerecord = (DeviceEntry)obj;
            if(devicerecord.mac != null && devicerecord.mac.equals(mac))
                return true;
        }
        r = false;
        return r;
    }
}
