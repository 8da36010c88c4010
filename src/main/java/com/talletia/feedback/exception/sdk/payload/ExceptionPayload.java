/*
 * Builds the JSON for one exception report. The base class adds the type, device id and SDK
 * version, and this constructor adds device details under a nested device object and app and
 * exception details under an exception object.
 */
package com.talletia.feedback.exception.sdk.payload;

import com.talletia.feedback.exception.sdk.SdkConfig;
import com.talletia.feedback.exception.sdk.ZteLogger;
import com.talletia.feedback.exception.sdk.comm.Config.LogType;
import com.talletia.feedback.exception.sdk.util.DeviceUtil;

import org.json.JSONException;

/**
 * 上传异常日志进行打包
 */
public class ExceptionPayload extends JsonPayload {

	/**
	 * 构造方法，填充数据。
	 * 
	 * @param appid
	 *            异常类型
	 * @param exInfo
	 *            异常信息
	 */
	public ExceptionPayload(String appid, String exInfo) {
		super(LogType.EXCEPTION);
		// A JSONException stops filling at that field and is only logged, so the payload keeps the
		// fields put before it. A null SdkConfig value leaves its key out, because org.json
		// removes a key put with null.
		try {
			put(SdkConfig.deviceId, "device", "did");
			put(SdkConfig.model, "device", "model");
			put(SdkConfig.networkType, "device", "network_type");
			put(SdkConfig.osVersion, "device", "os_version");
			put(SdkConfig.manufacturer, "device", "manufacturer");
			put(SdkConfig.brand, "device", "brand");
			put(SdkConfig.device, "device", "device");
			put(SdkConfig.carrier, "device", "current_carrier");
			put(SdkConfig.buildIncremental, "device", "os_build");
			put(SdkConfig.appId, "exception", "appid");
			put(SdkConfig.appVersionCode, "exception", "app_version");
			put(SdkConfig.appVersionName, "exception", "app_vername");
			// The appid argument is stored as exception.type, while SdkConfig.appId fills
			// exception.appid.
			put(appid, "exception", "type");
			// The time is in seconds relative to SdkConfig.baseTime, not an absolute epoch
			// value.
			String time = DeviceUtil.currentTimeSeconds();
			put(time, "exception", "time");
			put(exInfo, "exception", "info");
		} catch (JSONException e) {
			ZteLogger.error(e.getMessage());
		}
	}

}
