/*
 * Serializable group whose name, title and summary start null and whose entries list starts empty;
 * getEntries returns that live list for callers to fill.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class ResultGroup implements Serializable {
    private String name;
    private String title;
    private String summary;
    private ArrayList entries;

    public ResultGroup() {
        name = null;
        title = null;
        summary = null;
        entries = new ArrayList();
    }

    public final ArrayList getEntries() {
        return entries;
    }
}
