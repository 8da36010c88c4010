/*
 * Pairs a User with a Credential; both start null and are stored as passed, with no checks.
 */
package zte.com.wilink.domain;

public class UserCredential {
	private User user;
	private Credential credential;
	
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public Credential getCredential() {
		return credential;
	}
	public void setCredential(Credential credential) {
		this.credential = credential;
	}
    
}
