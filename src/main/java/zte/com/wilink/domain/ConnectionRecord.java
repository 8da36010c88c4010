/*
 * Holds one connection record as private fields, each with a plain getter and setter and no other
 * logic. Every field starts at its Java default, 0 for the ints and null for the strings and
 * dates, until a setter runs. Setters store what they are given without checks, so any int,
 * including negatives, and null are accepted. Session and several wrapper types in this package
 * hold ConnectionRecord references.
 */
package zte.com.wilink.domain;

import java.util.Date;

public class ConnectionRecord {
	private int id;
	private String ssid;
	private String mac;
	private int count;
	private int hits;
	
	/**
	 * The Date fields hold references: a getter returns the same object a setter stored, so
	 * changing a returned Date changes this record as well.
	 */
	private Date firstSeen;
	private Date lastSeen;
	private int dayCount;
	private int hour;
	private Date connectedAt;
	private int priority;
	
	private String lac;
	private String lac1;
	private String lac2;
	private String lac3;
	private String backup;
	
	private String comment;
	private int version;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getHits() {
		return hits;
	}
	public void setHits(int hits) {
		this.hits = hits;
	}
	public Date getFirstSeen() {
		return firstSeen;
	}
	public void setFirstSeen(Date firstSeen) {
		this.firstSeen = firstSeen;
	}
	public Date getLastSeen() {
		return lastSeen;
	}
	public void setLastSeen(Date lastSeen) {
		this.lastSeen = lastSeen;
	}
	public int getDayCount() {
		return dayCount;
	}
	public void setDayCount(int dayCount) {
		this.dayCount = dayCount;
	}
	public int getHour() {
		return hour;
	}
	public void setHour(int hour) {
		this.hour = hour;
	}
	public Date getConnectedAt() {
		return connectedAt;
	}
	public void setConnectedAt(Date connectedAt) {
		this.connectedAt = connectedAt;
	}
	public int getPriority() {
		return priority;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getLac() {
		return lac;
	}
	public void setLac(String lac) {
		this.lac = lac;
	}
	public String getLac1() {
		return lac1;
	}
	public void setLac1(String lac1) {
		this.lac1 = lac1;
	}
	public String getLac3() {
		return lac3;
	}
	public void setLac3(String lac3) {
		this.lac3 = lac3;
	}
	public String getLac2() {
		return lac2;
	}
	public void setLac2(String lac2) {
		this.lac2 = lac2;
	}
	public String getBackup() {
		return backup;
	}
	public void setBackup(String backup) {
		this.backup = backup;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	
}
