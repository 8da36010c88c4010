/*
 * Serializable map from string keys to ArrayLists; putList replaces any list already under a key,
 * and getMap returns the live HashMap.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public final class ListMap implements Serializable {
    private HashMap map;

    public ListMap() {
        map = new HashMap();
    }

    public final void putList(String string1, ArrayList arraylist) {
        this.map.put(string1, arraylist);
    }

    public final HashMap getMap() {
        return this.map;
    }
}
