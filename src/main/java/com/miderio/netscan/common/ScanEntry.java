/*
 * Serializable record of one scan item: display text, connection and request strings, a raw item
 * list and three nested holders (ListMap, ResultGroup, ItemList). Values are stored as given, with
 * no checks, and the flags and the timeout are kept as strings.
 */
package com.miderio.netscan.common;

import java.io.Serializable;
import java.util.ArrayList;

public final class ScanEntry implements Serializable {

	private String title;
	private String summary;
    private String visible;
    private String connected;
    private String address;
    private String category;
    private String path;
    private String label;
    private String protocol;
    private String timeout;
    private String method;
    private String content;
    private ArrayList items;
    private ListMap index;
    private ResultGroup detail;
    private ItemList itemList;

    /**
     * Strings start empty except visible and connected, which start "false", and timeout, which
     * starts "0". items, index, detail and itemList start null, so their getters return null until
     * the matching setter runs.
     */
    public ScanEntry() {
        title = "";
        summary = "";
        visible = "false";
        connected = "false";
        address = "";
        category = "";
        path = "";
        label = "";
        protocol = "";
        timeout = "0";
        method = "";
        content = "";
        items = null;
        index = null;
        detail = null;
        itemList = null;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final void setItems(ArrayList items1) {
        items = items1;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(String s) {
        summary = s;
    }

    /**
     * Visibility is text, not a boolean, and defaults to "false".
     */
    public final void setVisible(String s) {
        visible = s;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String s) {
        address = s;
    }

    public final String getProtocol() {
        return protocol;
    }

    public final void setProtocol(String s) {
        protocol = s;
    }

    public final ListMap getIndex() {
        return index;
    }

    public final void setIndex(ListMap listmap) {
        index = listmap;
    }

    public final ResultGroup getDetail() {
        return detail;
    }

    public final void setDetail(ResultGroup resultgroup) {
        detail = resultgroup;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String s) {
        category = s;
    }

    public final ItemList getItemList() {
        return itemList;
    }

    public final void setItemList(ItemList itemlist) {
        itemList = itemlist;
    }

    /**
     * Timeout stays a string; nothing here parses it, so a non-numeric value is stored unchanged.
     */
    public final String getTimeout() {
        return timeout;
    }

    public final void setTimeout(String s) {
        timeout = s;
    }

    public final String getMethod() {
        return method;
    }

    public final void setMethod(String s) {
        method = s;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String s) {
        path = s;
    }

    /**
     * Connection flag as text, "false" by default; setConnected accepts any string, so compare the
     * result with equals.
     */
    public final String getConnected() {
        return connected;
    }

    public final void setConnected(String s) {
        connected = s;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String s) {
        content = s;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String s) {
        label = s;
    }
}
