/*
 * Receives the left-to-right swipe that GestureListener detects.
 */
package com.miderio.netscan.device;

public interface ScanCallback {
	void onSwipe();
}
