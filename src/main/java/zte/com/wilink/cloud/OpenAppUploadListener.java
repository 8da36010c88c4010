/*
 * Opens UploadAppActivity for result with request code 0, passing a bundle with PATH set to /mnt
 * under the UploadFile_BundleExtra key.
 */
package zte.com.wilink.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenAppUploadListener implements View.OnClickListener {
	final FriendActivity activity;

	public void onClick(View paramView) {
		Bundle localBundle = new Bundle();
		localBundle.putString("PATH", "/mnt");
		Intent localIntent = new Intent(activity, UploadAppActivity.class);
		localIntent.putExtra("UploadFile_BundleExtra", localBundle);
		// Request code 0 separates this result from the file upload's request code 1.
		activity.startActivityForResult(localIntent, 0);
	}

	OpenAppUploadListener(FriendActivity activity) {
		this.activity = activity;
	}
}
