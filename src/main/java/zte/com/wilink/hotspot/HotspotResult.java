/*
 * Pairs the integer code from a server call with the ApInfo it concerns, so a single Message obj
 * delivers both to a handler.
 */
package zte.com.wilink.hotspot;

/**
 * 热点请求的结果码及对应热点
 */
public class HotspotResult {

    private int resultCode;
    private ApInfo source;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ApInfo getSource() {
        return source;
    }

    public void setSource(ApInfo source) {
        this.source = source;
    }

}
