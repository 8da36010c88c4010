package com.talletia.statistics.sdk.comm;

/**
 * @file UploadMode.java
 * @description 数据上传模式枚举类
 *
 */

public enum UploadMode {

	ONLYBYSELF,
	ONLYBYPROXY,
	BYAI
}
