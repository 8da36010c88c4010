/*
 * Serializable bag of six host strings (IP, MAC, name, manufacturer, model and status), each set
 * through its own setter and null until then.
 */
package com.miderio.netscan.common;

import java.io.Serializable;

public final class HostDetails
    implements Serializable
{

    private String ip;
    /**
     * The MAC can be set but has no getter here, so callers cannot read it back through this
     * class.
     */
    private String mac;
    private String name;
    private String manufacturer;
    private String model;
    private String status;

    public HostDetails()
    {
    }

    public final String getIp()
    {
        return ip;
    }

    public final void setIp(String s)
    {
        ip = s;
    }

    public final String getManufacturer()
    {
        return manufacturer;
    }

    public final void setManufacturer(String s)
    {
        manufacturer = s;
    }

    public final void setMac(String s)
    {
        mac = s;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final String getModel()
    {
        return model;
    }

    public final void setModel(String s)
    {
        model = s;
    }

    public final String getStatus()
    {
        return status;
    }

    public final void setStatus(String s)
    {
        status = s;
    }
}
