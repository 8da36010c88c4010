/*
 * Pairs a User with a HotSpot as plain references, both null until set.
 */
package zte.com.wilink.domain;

public class UserHotSpot {
	private User user;
	private HotSpot spot;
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
	
}
