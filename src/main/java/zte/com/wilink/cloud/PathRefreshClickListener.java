/*
 * Reloads AndFileManageActivity's current directory by passing its absolute path, as a one-element
 * list, to browseTo with 0 as the second argument.
 */
package zte.com.wilink.cloud;

import android.view.View;

import java.io.File;
import java.util.ArrayList;

class PathRefreshClickListener implements View.OnClickListener {
	final AndFileManageActivity activity;

	public void onClick(View paramView) {
		ArrayList localArrayList = new ArrayList();
		File localFile =new File(activity.currentPath);
		// A relative currentPath is resolved against the process working directory.
		String str = localFile.getAbsolutePath();
		
		localArrayList.add(str);
	
		AndFileManageActivity.browseTo(activity, 0, localArrayList);
	}

	PathRefreshClickListener(AndFileManageActivity activity) {
		this.activity = activity;
	}
}
