// Stand-in for the phone's Wi-Fi address in tests: NetUtils.getLocalIp answers this machine's loopback address, so a LAN sweep stays on this machine.
package zte.com.wilink;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NetUtils.class)
public class ShadowNetUtils {
    @Implementation
    public static String getLocalIp() {
        return "127.0.0.1";
    }
}
