/*
 * Shows the upload-or-cancel crash dialog on a fresh thread; its two button listeners call back
 * into the owning CrashReporter.
 */
package com.talletia.feedback.exception.sdk;

import android.app.AlertDialog;
import android.os.Looper;

class ExceptionDialogThread extends Thread{
	
	final CrashReporter owner;
	
	ExceptionDialogThread(CrashReporter owner) {
		super();
		this.owner = owner;
	}

	/**
	 * 在新的Looper线程中显示是否上报异常的对话框
	 */
	@Override
	public void run() {
		// The thread needs its own Looper to build the dialog; loop() then blocks so the button
		// clicks get dispatched.
		Looper.prepare();
		new AlertDialog.Builder(owner.mContext)
				.setCancelable(false)
				.setMessage(CrashReporter.sInstanceMessage)
				.setPositiveButton(CrashReporter.sUploadButtonText, new ReportClickListener(this))
				.setNegativeButton(CrashReporter.sCancelButtonText,
						new CancelClickListener(this)).show();
		Looper.loop();
	}
}
