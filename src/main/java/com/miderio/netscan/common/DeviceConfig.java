/*
 * Device record that keeps five strings and a Hashtable of ScanEntry objects keyed by string. The
 * inherited accessors write to differently named fields: setMac writes port, setHostname writes
 * user, the vendor pair reads and writes password, and the device-type pair reads and writes
 * token. All five strings start empty rather than null.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.Hashtable;

public final class DeviceConfig extends DeviceRecord
    implements Serializable
{
    private String host;
    private String port;
    private String user;
    private String password;
    private String token;
    /**
     * Hashtable rejects null keys and values, so putEntry throws NullPointerException on either; a
     * repeated key replaces the earlier entry.
     */
    private Hashtable entries;

    public DeviceConfig()
    {
        host = "";
        port = "";
        user = "";
        password = "";
        token = "";
        entries = new Hashtable();
    }

    @Override
    public final void putEntry(String s, ScanEntry scanentry)
    {
        entries.put(s, scanentry);
    }

    @Override
    public final ScanEntry getEntry(String s)
    {
        return (ScanEntry)entries.get(s);
    }

    @Override
    public final String getIp()
    {
        return host;
    }

    @Override
    public final void setIp(String s)
    {
        host = s;
    }

    @Override
    public final void setMac(String s)
    {
        port = s;
    }

    @Override
    public final void setHostname(String s)
    {
        user = s;
    }

    @Override
    public final String getVendor()
    {
        return password;
    }

    @Override
    public final void setVendor(String s)
    {
        password = s;
    }

    @Override
    public final String getDeviceType()
    {
        return token;
    }

    @Override
    public final void setDeviceType(String s)
    {
        token = s;
    }
}
