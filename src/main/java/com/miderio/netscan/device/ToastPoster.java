/*
 * Runs on the short-lived thread from NetUtils.showToast and only forwards the message, context
 * and short duration to the main handler.
 */
package com.miderio.netscan.device;

import android.content.Context;
import android.widget.Toast;

final class ToastPoster implements Runnable {
	private final String message;

	private final Context context;

	private final int duration = Toast.LENGTH_SHORT;

	ToastPoster(String text, Context context) {
		this.message = text;
		this.context = context;
	}

	@Override
	public final void run() {
		NetUtils.mainHandler.post(new ToastShowTask(this, this.message,
				this.context, this.duration));
	}

}
