/*
 * Ties a User, a HotSpot and a NetworkRecord together as three plain references with getters and
 * setters, all null until set.
 */
package zte.com.wilink.domain;

public class UserSpotRecord {
	private User user;
	private HotSpot spot;
	private NetworkRecord record;
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public HotSpot getSpot() {
		return spot;
	}
	public void setSpot(HotSpot spot) {
		this.spot = spot;
	}
	public NetworkRecord getRecord() {
		return record;
	}
	public void setRecord(NetworkRecord record) {
		this.record = record;
	}
	
}
