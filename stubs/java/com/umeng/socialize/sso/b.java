// Stand-in for an obfuscated helper of Umeng social's SMS setup (com.umeng.socialize.sso.b): e() adds the SMS handler to the share SDK.
package com.umeng.socialize.sso;

public class b {
	public void e() {
		new SmsHandler().addToSocialSDK();
	}
}
