/*
 * Mutable progress record for one URL read, written by UrlReader.download while it streams; the
 * speeds are in KB/s.
 */
package zte.com.wilink.magicBox.netSpeedTest;

public class SpeedStats {
    /** 当前速度 KB/s */
    public float currentSpeed;
    /** 最高速度 KB/s */
    public float maxSpeed;
    /** 平均速度 KB/s */
    public float averageSpeed;
    /** 已读取的数据 */
    public long bytesRead;
    /** 读取的url */
    public String url;
    /** url数据总长度 */
    public int totalLength;
    /** 下载状态 */
    public int status;
    /** 下载错误码 */
    public int code;

    public SpeedStats(){
        this.averageSpeed = 0;
        this.maxSpeed = 0;
        this.currentSpeed = 0;
        this.bytesRead = 0;
        // totalLength starts at 1024 until download overwrites it with the connection's content
        // length, which can be -1 when the length is unknown.
        this.totalLength = 1024;
        this.status = 0;
        this.code = 0;
    }
}
