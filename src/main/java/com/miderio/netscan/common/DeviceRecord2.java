/*
 * Serializable record pairing an id, set only in the constructor, with a renamable name and an
 * entry list; the list passed in is stored and returned as the same reference, so callers' changes
 * alter the record.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class DeviceRecord2 implements Serializable
{
    private int id;
    private String name;
    private ArrayList entries;

    public DeviceRecord2(int id, String name, ArrayList entries)
    {
        this.id = id;
        this.name = name;
        this.entries = entries;
    }

    public final int getId()
    {
        return id;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final ArrayList getEntries()
    {
        return entries;
    }
}
