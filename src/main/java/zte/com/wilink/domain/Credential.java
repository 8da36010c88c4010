/*
 * Holds a type code, a username and a secret as plain fields with getters and setters; nothing
 * checks or transforms them, and they start as 0 or null.
 */
package zte.com.wilink.domain;

public class Credential {
	private int type;
	private String username;
	private String secret;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}
	
}
