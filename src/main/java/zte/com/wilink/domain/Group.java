/*
 * Groups a name and a code with a list of NetworkRecord items.
 */
package zte.com.wilink.domain;

import java.util.List;

public class Group {
	private String name;
	private String code;
	/**
	 * getItems returns the stored list itself, so a caller that adds to it changes this Group; it
	 * is null until setItems runs.
	 */
	private List<NetworkRecord> items;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public List<NetworkRecord> getItems() {
		return items;
	}
	public void setItems(List<NetworkRecord> items) {
		this.items = items;
	}

}
