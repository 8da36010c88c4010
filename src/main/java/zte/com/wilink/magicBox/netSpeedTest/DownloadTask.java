/*
 * Serializable description of one byte range of a download: the target URL, its request headers,
 * the local file path, and the start and end offsets of the range.
 */
package zte.com.wilink.magicBox.netSpeedTest;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;

class DownloadTask implements Serializable {
    /**文件存放地址*/
    public String filePath;
    /**任务包开始位置*/
    public int startPos;
    /**任务包结束位置**/
    public int endPos;
    /**目标url**/
    public URL url;
    /**请求头**/
    public HashMap<String, String> headers;
}
