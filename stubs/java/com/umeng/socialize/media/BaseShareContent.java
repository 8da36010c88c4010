// Stand-in for Umeng social's per-platform share content: d = text, a(String) = title, b = target URL, a(UMImage) = image.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
	String text;
	String title;
	String targetUrl;
	UMImage image;

	public void d(String text) {
		this.text = text;
	}

	public void a(String title) {
		this.title = title;
	}

	public void b(String url) {
		this.targetUrl = url;
	}

	public void a(UMImage image) {
		this.image = image;
	}
}
