package com.talletia.share.activity;

/**
 * Receive mode: hides the send half once it has faded out.
 */
class SendFadeListener extends DeviceFadeListener {
	SendFadeListener(TwoPersonActivity container) {
		super(container, container.sendPart);
	}
}
