// Stand-in for Umeng social's platform list (only the platforms the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	RENREN, DOUBAN
}
