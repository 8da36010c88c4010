/*
 * Serializable scan description with a name, address, note and item list; the list is created
 * empty in the constructor and returned by reference, so callers add items to it directly.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanInfo
    implements Serializable
{
    private String name;
    private String address;
    private String note;
    private ArrayList items;

    public ScanInfo()
    {
        items = new ArrayList();
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String s)
    {
        name = s;
    }

    public final String getAddress()
    {
        return address;
    }

    public final void setAddress(String s)
    {
        address = s;
    }

    public final void setNote(String s)
    {
        note = s;
    }

    public final ArrayList getItems()
    {
        return items;
    }
}
