/*
 * Shows a toast on the main thread, reusing NetUtils.toast when it exists.
 */
package com.miderio.netscan.device;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class ToastShowTask implements Runnable {
	final ToastPoster poster;

	private final String message;

	private final Context context;

	private final int duration;

	ToastShowTask(ToastPoster poster, String message, Context context,
			int duration) {
		this.poster = poster;
		this.message = message;
		this.context = context;
		this.duration = duration;
	}

	@Override
	public final void run() {
		// Reuse only changes the text, so a new message replaces the current one; gravity,
		// duration and context stay those of the first toast made.
		if (NetUtils.toast != null)
			NetUtils.toast.setText(this.message);
		else {
			NetUtils.toast = Toast.makeText(this.context, this.message,
					this.duration);
			NetUtils.toast.setGravity(Gravity.BOTTOM, 0, 100);
		}
		NetUtils.toast.show();
	}
}
