package com.talletia.share.activity;

/**
 * Send mode: hides the receive half once it has faded out. INVISIBLE keeps its place, where the
 * chosen device's avatar comes back later (SendAvatarMoveListener).
 */
class ReceiveFadeListener extends DeviceFadeListener {
	ReceiveFadeListener(TwoPersonActivity container) {
		super(container, container.receivePart);
	}
}
