/*
 * Puts the given path in a bundle under "PATH". launch attaches that bundle to an intent for
 * AndFileManageActivity and starts it for a result with request code 31.
 */
package zte.com.wilink.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FileManagerLauncher {
	
	private Activity activity;
	private final Intent intent;
	private final Bundle bundle = new Bundle();
	
	public FileManagerLauncher(Activity activity, String path) {
		this.bundle.putString("PATH", path);
		this.intent = new Intent(activity, AndFileManageActivity.class);
		this.activity = activity;
	}
	
	public void launch() {
		this.intent.putExtra("Sample_andFileMnagae_BundleExtra", bundle);
		activity.startActivityForResult(intent, 31);
	}
}
