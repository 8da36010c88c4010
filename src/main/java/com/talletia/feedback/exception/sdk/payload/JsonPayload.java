/*
 * Base for report payloads. It keeps one JSONObject, seeds it with the common type, device id and
 * SDK version, and lets subclasses add string values at nested key paths before toJsonString
 * serializes it.
 */
package com.talletia.feedback.exception.sdk.payload;

import com.talletia.feedback.exception.sdk.SdkConfig;
import com.talletia.feedback.exception.sdk.ZteLogger;
import com.talletia.feedback.exception.sdk.comm.Config.LogType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打包的抽象类
 */
public abstract class JsonPayload {

	protected JSONObject json = new JSONObject();

	/**
	 * 构造方法，填充公共数据。
	 * 
	 * @param ltype
	 *            信息类型
	 */
	public JsonPayload(LogType ltype) {
		try {
			put(ltype.getValue(), "type"); // 类型
			put(SdkConfig.deviceId, "did"); // 设备唯一id
			put("3", "sdk_version");
		} catch (JSONException e) {
			ZteLogger.error(e.getMessage());
		}
	}

	/**
	 * 返回json字符串
	 */
	public String toJsonString() {
		return json.toString();
	}

	/**
	 * 加入key,value
	 * 
	 * @param value
	 *            值
	 * @param paths
	 *            逐级的key，最后一个为存值的key
	 * @throws JSONException
	 */
	public void put(String value, String... paths) throws JSONException {
		// Walks the path and creates missing objects. For example, put("x", "device", "model")
		// yields {"device":{"model":"x"}}, and a later put under "device" reuses that object. An
		// existing non-object key on the path makes getJSONObject throw, and an empty path changes
		// nothing.
		JSONObject jobj = json;
		for (int i = 0; i < paths.length; i++) {
			String key = paths[i];
			if (i == paths.length - 1) { // 结束
				jobj.put(key, value);
			} else {
				if (jobj.has(key)) { // 已经存在
					jobj = jobj.getJSONObject(key);
				} else {
					JSONObject newj = new JSONObject(); // 重新加入
					jobj.put(key, newj);
					jobj = newj;
				}
			}
		}
	}

	/**
	 * 加入array
	 * 
	 * @param key
	 *            键
	 * @param value
	 *            数组
	 */
	public void putArray(String key, JSONArray value) {
		// Stores at the top level only, replacing any value already under key.
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
