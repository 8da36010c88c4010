/*
 * Describes a place by name, address, phone, a list of NameEntry spots and a latitude and
 * longitude pair, with plain getters and setters.
 */
package zte.com.wilink.domain;

import java.util.ArrayList;

public class PlaceInfo {
	private String name;
	private String address;
	/**
	 * getSpots returns the stored ArrayList itself, so changes a caller makes show up in this
	 * object.
	 */
	private ArrayList<NameEntry> spots;
	private String phone;
	/**
	 * A float keeps about seven significant digits, so a coordinate near 100 is held only to about
	 * five decimal places.
	 */
	private float latitude;
	private float longitude;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public ArrayList<NameEntry> getSpots() {
		return spots;
	}
	public void setSpots(ArrayList<NameEntry> spots) {
		this.spots = spots;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	
	
}
