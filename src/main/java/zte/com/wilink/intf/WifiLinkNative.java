/*
 * Singleton holding three String-to-String native methods backed by the linkzone library. The
 * library is loaded when getInstance first creates the instance.
 */
package zte.com.wilink.intf;

public final class WifiLinkNative {
    public native String discoverNeighbor(String s);

    public native String encryptData(String s);

    public native String decryptData(String s);

    private static WifiLinkNative instance = null;

    private WifiLinkNative() {
        System.loadLibrary("linkzone");
        // 加载本地库
    }

    /**
     * 获取WifiLinkNative单例
     *
     */
    public static WifiLinkNative getInstance() {
        // If loadLibrary throws in the constructor, instance stays null and the next call tries to
        // load again.
        if (instance == null)
            instance = new WifiLinkNative();
        return instance;
    }

}
