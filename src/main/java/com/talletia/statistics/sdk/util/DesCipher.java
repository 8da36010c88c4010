/*
 * Encrypts and decrypts strings with DES, using a key taken from a seed string. Ciphertext strings
 * are hex-encoded by bytesToHex, and decrypt reverses this with hexToBytes. All four transform
 * methods return their input unchanged unless Config.sendingEnabled is set.
 */
package com.talletia.statistics.sdk.util;

import com.talletia.statistics.sdk.Config;

import java.security.Key;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher
{
    private static String keySeed = "DES_KEY_PLACEHOLDER";
    private Cipher encryptor = null;
    private Cipher decryptor = null;

    public DesCipher()
    {
        this(keySeed);
    }

    public DesCipher(String seed)
    {
        // If setup throws, the exception is printed and both ciphers stay null.
        try {
            Key key = buildKey(seed.getBytes());
            encryptor = Cipher.getInstance("DES");
            encryptor.init(Cipher.ENCRYPT_MODE, key);
            decryptor = Cipher.getInstance("DES");
            decryptor.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each byte is mapped into the range 0–255 and written as two lowercase hex digits. For
     * example, -1 becomes 255, written "ff", and 10 is written "0a".
     */
    public static String bytesToHex(byte[] b) {
        int len = b.length;
        StringBuffer sb = new StringBuffer(len * 2);
        for (int i = 0; i < len; ++i) {
            int n = b[i];
            while (n < 0)
                n += 256;
            if (n < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(n, 16));
        }
        return sb.toString();
    }

    /**
     * The input must have even length. Each character pair is parsed in base 16 and narrowed to a
     * byte, so "ff" becomes 255 and then (byte)-1.
     */
    public static byte[] hexToBytes(String s) {
        byte[] b = s.getBytes();
        int len = b.length;
        byte[] rb = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String one = new String(b, i, 2);
            int p = Integer.parseInt(one, 16);
            byte pb = (byte)p;
            rb[i/2] = pb;
        }
        return rb;
    }

    // DES key from the first 8 bytes of the seed, zero-padded
    private Key buildKey(byte[] seed) {
        // A seed shorter than 8 bytes leaves the remaining key bytes zero; any bytes beyond 8 are
        // ignored.
        byte[] key = new byte[8];
        for (int i = 0; (i < seed.length) && (i < key.length); ++i) {
            key[i] = seed[i];
        }
        return new SecretKeySpec(key, "DES");
    }

    // The following methods return the input unchanged unless Config.sendingEnabled is set
    public String encrypt(String data) throws BadPaddingException, IllegalBlockSizeException {
        // Hex-encoding lets the ciphertext travel as text. getBytes and the new String in decrypt
        // both use the default charset, so the round trip matches.
        return (Config.sendingEnabled) ? bytesToHex(encryptBytes(data.getBytes())) : data;
    }

    public byte[] encryptBytes(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return (Config.sendingEnabled) ? encryptor.doFinal(data) : data;
    }

    public String decrypt(String data) throws BadPaddingException, IllegalBlockSizeException {
        return (Config.sendingEnabled) ? new String(decryptBytes(hexToBytes(data))) : data;
    }

    public byte[] decryptBytes(byte[] data) throws BadPaddingException, IllegalBlockSizeException {
        return (Config.sendingEnabled) ? decryptor.doFinal(data) : data;
    }
}
