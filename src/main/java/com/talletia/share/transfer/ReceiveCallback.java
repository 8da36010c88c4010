package com.talletia.share.transfer;

import com.talletia.share.info.FileInfo;

/**
 * 文件接收回调接口
 */
public interface ReceiveCallback {
    /**
     * 接收开始的回调函数
     * @param size
     *            文件的id
     * @param file
     *            文件信息
     */
    void onFileStart(long size, FileInfo file);

    /**
     * 接收成功或者错误的回调函数
     * @param info
     *            文件信息
     * @param result
     *            结果
     */
    void onReceiveResult(FileInfo info, int result);

    /**
     * 接收进度的回调函数
     * @param info
     *            文件信息
     * @param progress
     *            进度
     */
    void onReceiveProgress(FileInfo info, long progress);
}
