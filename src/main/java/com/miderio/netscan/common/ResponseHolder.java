/*
 * Mutable holder with public fields for one request's url, method, body, status and flags, plus a
 * ResultCache of HashMaps indexed by integer.
 */
package com.miderio.netscan.common;

import java.util.HashMap;

public final class ResponseHolder {
    public int statusCode, retries;
    public String url, method, body;
    public boolean isCached, isLoaded, hasError;
    public ResultCache store;

    public ResponseHolder() {
        url = null;
        method = null;
        body = null;
        isCached = false;
        isLoaded = false;
        hasError = false;
        store = null;
        store = new ResultCache();
    }

    /**
     * The int index becomes its decimal string, so putMap(3, m) and getMap(3) both use the key
     * "3".
     */
    public final void putMap(int i, HashMap hashmap) {
        store.put(Integer.toString(i), hashmap);
    }

    public final HashMap getMap(int i) {
        return store.get(Integer.toString(i));
    }
}
