// Stand-in for Umeng social's share controller: holds the share text and media; show() opens the system share chooser with the text.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
	private String shareContent;
	private String appWebSite;
	private final List<UMediaObject> media = new ArrayList<UMediaObject>();

	public SocializeConfig getConfig() {
		return SocializeConfig.getGlobal();
	}

	public void setShareContent(String text) {
		shareContent = text;
	}

	public void setAppWebSite(String url) {
		appWebSite = url;
	}

	public void setShareMedia(UMediaObject object) {
		media.add(object);
	}

	/** Opens the share panel; the app's text goes to the app the user picks. */
	public void show(Activity activity, boolean forceStatic) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, shareContent != null ? shareContent : appWebSite);
		activity.startActivity(Intent.createChooser(send, null));
	}
}
