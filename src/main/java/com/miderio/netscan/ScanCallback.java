package com.miderio.netscan;

import com.miderio.netscan.common.ScanResult;

//家庭网络状态事件：101 在线设备，102 干扰指数，104 信号强度
public interface ScanCallback {
	void onEvent(int code, ScanResult result);
}
