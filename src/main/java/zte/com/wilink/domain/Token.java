/*
 * Wraps a single string value with a getter and setter.
 */
package zte.com.wilink.domain;

public class Token {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
