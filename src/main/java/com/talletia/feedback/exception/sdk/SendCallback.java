package com.talletia.feedback.exception.sdk;

import com.talletia.feedback.exception.sdk.comm.Config;

import java.util.Map;

/**
 * 日志上报结果的回调接口
 * 
 */
public interface SendCallback {
    /**
     * 上报日志发送和结果处理回调方法
     * 
     * @param map
     *            上报日志类型与上报结果的映射
     */
    void onUploadResult(Map<Config.LogType, Config.ResultCode> map);
}
