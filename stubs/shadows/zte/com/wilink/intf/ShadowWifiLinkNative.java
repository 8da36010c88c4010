// Stand-in for the native library linkzone (intf.WifiLinkNative): hotspot passwords are encrypted with AES under a stand-in key and Base64-coded.
package zte.com.wilink.intf;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WifiLinkNative.class)
public class ShadowWifiLinkNative {
    private static final SecretKeySpec KEY = new SecretKeySpec(
            "linkzone-stand-in".substring(0, 16).getBytes(), "AES");

    private static String run(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, KEY);
        byte[] output = cipher.doFinal(input);
        return mode == Cipher.ENCRYPT_MODE ? Base64.encodeToString(output, Base64.NO_WRAP)
                : new String(output, "UTF-8");
    }

    @Implementation
    protected String encryptData(String s) {
        try {
            return run(Cipher.ENCRYPT_MODE, s.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** Null for text that was not encrypted by encryptData. */
    @Implementation
    protected String decryptData(String s) {
        try {
            return run(Cipher.DECRYPT_MODE, Base64.decode(s, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }
    }
}
