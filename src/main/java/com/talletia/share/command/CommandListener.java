/*
 * Receives dispatcher results: a TYPE_ code from AsCommand and the peer IP.
 */
package com.talletia.share.command;

public interface CommandListener {
	public void onResult(int result, String ip);
}
