/*
 * Callback interface with a single no-argument method, onDone, that returns nothing.
 */
package zte.com.wilink.cloud;

public interface SimpleCallback {
	public void onDone();
}
