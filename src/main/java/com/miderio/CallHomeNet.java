package com.miderio;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the home network dashboard for the host app whose package holds the resources.
 */
public final class CallHomeNet {

	public void callHomeNet(Context context, String packageName) {
		AppConfig.packageName = packageName;
		context.getSharedPreferences("homenet", Context.MODE_PRIVATE).edit().putString("package_name", packageName).commit();
		context.startActivity(new Intent(context, HomeNetActivity.class));
	}
}
