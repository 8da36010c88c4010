package com.baidu.locationProxy;

import org.json.JSONObject;

public class LocationServiceProxy {
	public synchronized static boolean uploadData(JSONObject data)
	{
		return DataUploader.upload(data);
	}
}
