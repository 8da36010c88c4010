/*
 * Application subclass that stores itself in a static field, starts the map SDK and push agent,
 * then starts loading the stored service paths. Keys path0 to path7 in the linkInfo_pref
 * preferences are read in order, and each value containing "http" gets its own ServerPathLoader
 * thread.
 */
package zte.com.wilink;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;

import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;

public class LinkZoneApp extends Application {
	private static LinkZoneApp instance;
	static String EMPTY_STRING = "";
	private com.umeng.message.i pushAgent; //推送

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 百度地图初始化设置;
		if (!Build.MODEL.equals("ZTE V975"))
			SDKInitializer.initialize(this);
		pushAgent =com.umeng.message.i.a(this);
		pushAgent.a(true);
		
		PushMessageHandler pushHandler=new PushMessageHandler(this);
		pushAgent.a(pushHandler);
		
		
		loadLinkPaths();
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static LinkZoneApp getInstance() {
		return instance;
	}
	
	
	// load service path files....
	final void loadLinkPaths() {
    	 SharedPreferences	preference=getSharedPreferences(
    			"linkInfo_pref",MODE_PRIVATE);
		String path;
		for (int i = 0; i < 8; i++) {

			path = preference.getString(
					"path" + String.valueOf(i),
					"");
			if (path.contains("http"))
				new Thread(new ServerPathLoader(this, path,
						String.valueOf(i))).start();
		}
	}
	
	
	final void saveLinkPath(String url, String path, String pathKey) {
		try {
			// The preference is written only if the download does not throw an IOException, so a
			// failed download leaves the old stored path in place.
			LinkZoneServerInterface.downloadFile(this, url, path);
			// save new path to preferences;
			getSharedPreferences("linkInfo_pref",
					MODE_PRIVATE)
					.edit()
					.putString(pathKey, path)
					.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

}
