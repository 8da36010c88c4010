package com.baidu.locationProxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zte.com.wilink.db.DataBean;
import zte.com.wilink.wifi.ConfigBean;
import zte.com.wilink.wifi.serverInterface.BeanHolder;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerInterface;
import zte.com.wilink.wifi.serverInterface.LinkZoneServerReplacement;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceProxyTest {

	@Test
	public void collectedDataIsPostedToTheServer() throws Exception {
		LinkZoneServerReplacement server = new LinkZoneServerReplacement();
		try {
			DataUploader.serverAddress = server.start();
			ConfigBean config = new ConfigBean();
			config.ssid = "Cafe";
			BeanHolder holder = new BeanHolder();
			holder.setConfigBeans(Arrays.asList(config));
			assertTrue(new LinkZoneServerInterface(RuntimeEnvironment.getApplication()).uploadDataToServer(holder));
			JSONObject sent = new JSONObject(server.received("uploadOriData").get(0));
			assertEquals(1, sent.getJSONArray("configList").length());
			assertEquals(0, sent.getJSONArray("dataList").length());
		} finally {
			server.stop();
		}
		// no server: the upload reports failure
		assertFalse(LocationServiceProxy.uploadData(new JSONObject()));
	}
}
