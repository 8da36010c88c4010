// Stand-in for Umeng social's share configuration: the sign-in handlers added to the share SDK and the platforms removed.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
	static final SocializeConfig GLOBAL = new SocializeConfig();
	final List<UMSsoHandler> handlers = new ArrayList<UMSsoHandler>();
	final List<SHARE_MEDIA> removed = new ArrayList<SHARE_MEDIA>();

	public static SocializeConfig getGlobal() {
		return GLOBAL;
	}

	public void setSsoHandler(UMSsoHandler handler) {
		handlers.add(handler);
	}

	/** The handler that started the activity which answered with this request code, or null. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : handlers) {
			if (h.getRequestCode() == requestCode)
				return h;
		}
		return null;
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		removed.addAll(Arrays.asList(platforms));
	}
}
