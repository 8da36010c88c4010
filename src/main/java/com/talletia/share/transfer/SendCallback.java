package com.talletia.share.transfer;

import com.talletia.share.info.FileInfo;

/**
 * 文件发送回调接口
 */
public interface SendCallback {
    /**
     * 发送成功或者错误的回调函数
     * @param info
     *            文件信息
     * @param result
     *            结果
     */
    void onSendResult(FileInfo info, int result);

    /**
     * 发送进度的回调函数
     * @param info
     *            文件信息
     * @param progress
     *            进度
     */
    void onSendProgress(FileInfo info, long progress);
}
