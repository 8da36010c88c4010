package com.talletia.feedback.exception.sdk;

import android.content.DialogInterface;

class ReportClickListener implements DialogInterface.OnClickListener{
	
	final ExceptionDialogThread dialogThread;
	
	ReportClickListener(ExceptionDialogThread dialogThread) {
		this.dialogThread = dialogThread;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            The dialog that received the click.
	 * @param which
	 *            The button that was clicked (e.g.
	 *            {@link DialogInterface#BUTTON1}) or the position of the item
	 *            clicked.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Leaves the crashed screen first. The process stays alive for the upload and ends when
		// SendSuccessCallback calls exitApp.
		dialogThread.owner.goHome();
		dialogThread.owner.uploadWithProgress();
	}
}
