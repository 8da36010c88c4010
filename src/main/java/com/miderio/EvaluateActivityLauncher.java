/*
 * Opens a network-evaluation screen when the owner's optimization layout is clicked. It prefers
 * EvaluateActivity inside the external package named here when that package is installed, and
 * otherwise opens the in-app EvaluateActivity.
 */
package com.miderio;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

final class EvaluateActivityLauncher implements View.OnClickListener {
	final NetworkStatusView owner;

	EvaluateActivityLauncher(final NetworkStatusView networkStatusview) {
		owner = networkStatusview;
	}

	@Override
	public final void onClick(final View view) {
		// 调用管家网络评估界面
		final PackageManager pm = owner.context.getPackageManager();
		final Intent launchIntent = pm.getLaunchIntentForPackage("com.homenetworkkeeper");
		// A null launch intent means the package manager finds no launchable activity for that
		// package, so the in-app screen is used.
		if (launchIntent == null) {
			// 没有安装管家
			Intent intent = new Intent(owner.context, EvaluateActivity.class);
			owner.context.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.homenetworkkeeper", "com.homenetworkkeeper.EvaluateActivity"));
			intent.setAction("android.intent.action.VIEW");
			// If the explicit component is missing or refuses the caller, the same intent is
			// retargeted at AppStartActivity; a failure on that second start is not caught.
			try {
				owner.context.startActivity(intent);
			} catch (SecurityException | ActivityNotFoundException e) {
				e.printStackTrace();
				intent.setComponent(new ComponentName("com.homenetworkkeeper", "com.homenetworkkeeper.AppStartActivity"));
				intent.setAction("android.intent.action.VIEW");
				owner.context.startActivity(intent);
			}
		}
	}
}
