/*
 * Serializable wrapper around one untyped ArrayList; getItems returns the live list, so callers
 * add to it directly.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class ItemList implements Serializable {// item集合
    private ArrayList items;

    public ItemList() {
        items = new ArrayList();
    }

    public final ArrayList getItems() {
        return items;
    }
}
