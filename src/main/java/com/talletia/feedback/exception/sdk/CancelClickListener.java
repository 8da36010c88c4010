package com.talletia.feedback.exception.sdk;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener{
	
	final ExceptionDialogThread dialogThread;
	
	CancelClickListener(ExceptionDialogThread dialogThread) {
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
		// Ends the process without uploading. The crash record stored before the dialog is not
		// removed.
		dialogThread.owner.exitApp();
	}
}
