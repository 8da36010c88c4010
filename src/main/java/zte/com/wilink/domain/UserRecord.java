/*
 * Pairs a User with one ConnectionRecord, stored as plain references with getters and setters.
 */
package zte.com.wilink.domain;

public class UserRecord {
	private User user;
	private ConnectionRecord record;
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public ConnectionRecord getRecord() {
		return record;
	}
	public void setRecord(ConnectionRecord record) {
		this.record = record;
	}
	
}
