/*
 * Opens UploadFileActivity for result with request code 1, passing a bundle with PATH set to /mnt
 * under the UploadFile_BundleExtra key.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenFileUploadListener implements View.OnClickListener {
	final FriendActivity activity;
	
	public void onClick(View paramView) {
		Bundle localBundle = new Bundle();
		localBundle.putString("PATH", "/mnt");
		Intent localIntent = new Intent(activity, UploadFileActivity.class);
		localIntent.putExtra("UploadFile_BundleExtra", localBundle);
		// Request code 1 separates this result from the app upload's request code 0.
		activity.startActivityForResult(localIntent, 1);
	}

	OpenFileUploadListener(FriendActivity activity) {
		this.activity = activity;
	}
}
