package com.talletia.feedback.common;

import android.content.pm.PackageManager;

import com.talletia.feedback.exception.sdk.SdkConfig;

/**
 * Tells whether the feedback app is installed; while it is, exceptions go to its provider instead of
 * the SDK's own database.
 */
public class FeatureCheck {
	public static boolean isAvailable(String packageName) {
		if (SdkConfig.appContext == null) {
			return false;
		}
		try {
			SdkConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
