// Stand-in for Umeng social's platform sign-in handler: added to the share SDK; no sign-in service here, so a callback changes nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	private static int nextRequestCode = 5650;
	private final int requestCode = nextRequestCode++;
	boolean authorized;

	public int getRequestCode() {
		return requestCode;
	}

	public void addToSocialSDK() {
		SocializeConfig.getGlobal().setSsoHandler(this);
	}

	/** Result of the platform's sign-in activity. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		authorized = resultCode == android.app.Activity.RESULT_OK;
	}
}
