/*
 * Gathers one User with an ArrayList of HotSpot and an ArrayList of ConnectionRecord, as plain
 * fields with getters and setters.
 */
package zte.com.wilink.domain;

import java.util.ArrayList;

public class UserProfile {
	private User user;
	/**
	 * The getters return the stored lists themselves, so callers share them with this object.
	 */
	private ArrayList<HotSpot> spots;
	private ArrayList<ConnectionRecord> records;
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public ArrayList<HotSpot> getSpots() {
		return spots;
	}
	public void setSpots(ArrayList<HotSpot> spots) {
		this.spots = spots;
	}
	public ArrayList<ConnectionRecord> getRecords() {
		return records;
	}
	public void setRecords(ArrayList<ConnectionRecord> records) {
		this.records = records;
	}

}
