/*
 * Serializable map from string keys to result HashMaps; a repeated key replaces the old map, get
 * returns null for an unknown key, and count reports the number of keys.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.HashMap;

public final class ResultCache
    implements Serializable
{
    private HashMap cache;

    public ResultCache()
    {
        cache = new HashMap();
    }

    public final void put(String s, HashMap hashmap)
    {
        cache.put(s, hashmap);
    }

    public final HashMap get(String s)
    {
        return (HashMap)cache.get(s) != null ? (HashMap)cache.get(s) : null;
    }

    public final int count()
    {
        return cache.size();
    }
}
