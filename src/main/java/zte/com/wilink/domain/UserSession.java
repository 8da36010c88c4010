/*
 * Pairs a User with a Session; both are plain references that start null and are replaced by the
 * setters.
 */
package zte.com.wilink.domain;

public class UserSession {
	private User user;
	private Session session;
	
	public Session getSession() {
		return session;
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
}
