package zte.com.wilink;

import java.io.File;

/**
 * Tells whether the phone is rooted: an su binary in one of the usual places.
 */
public class RootChecker {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su" };

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
