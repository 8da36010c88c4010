/*
 * Holds a 48-bit MAC address as six bytes and converts it between colon text, byte arrays and a
 * long whose highest used byte is the first octet. DeviceListActivity uses parse and toLong to get
 * the vendor prefix for its database lookups. Equality and hashing both go by the six bytes.
 */
package zte.com.wilink.neigh;

import java.util.Arrays;

public class MacAddress {
    public static final int LENGTH = 6;

    private byte[] bytes = new byte[LENGTH];

    public MacAddress(byte[] addr) {
        // Arrays.copyOf pads a shorter array with zero bytes and cuts a longer one, so the stored
        // array always has six bytes.
        bytes = Arrays.copyOf(addr, LENGTH);
    }

    public static MacAddress parse(String s) {
        String[] fields = s.split(":");
        if (fields.length != 6) {
            throw new IllegalArgumentException("Specified MAC Address must contain 12 hex digits"
                    + " separated pairwise by :'s.");
        }
        byte[] bytes = new byte[6];
        for (int i = 0; i <  LENGTH; i++) {
            // Each field is read as hex, so a non-hex field throws NumberFormatException, and a
            // value above FF keeps only its low byte, e.g. "1FF" becomes FF.
            bytes[i] = (byte) Integer.parseInt(fields[i], 16);
        }
        return new MacAddress(bytes);
    }

    public static MacAddress fromBytes(byte[] addr) {
        if (addr.length != LENGTH) {
            throw new IllegalArgumentException("the length is not " + LENGTH);
        }
        return new MacAddress(addr);
    }

    public static MacAddress fromLong(long addr) {
        byte[] bytes = new byte[] {
                (byte) ((addr >> 40) & 0xFF),
                (byte) ((addr >> 32) & 0xFF),
                (byte) ((addr >> 24) & 0xFF),
                (byte) ((addr >> 16) & 0xFF),
                (byte) ((addr >> 8) & 0xFF),
                (byte) ((addr >> 0) & 0xFF)
        };
        return new MacAddress(bytes);
    }

    public int getLength() {
        return bytes.length;
    }

    public byte[] toBytes() {
        return Arrays.copyOf(bytes, bytes.length);
    }

    public long toLong() {
        long result = 0;
        for (int i = 0; i < LENGTH; i++) {
            // Masking with 0xFFL stops sign extension of bytes above 7F. For example,
            // 00:1A:2B:3C:4D:5E gives 0x001A2B3C4D5E, and shifting that right by 24 leaves the
            // prefix 0x001A2B (6699).
            result |= (bytes[i] & 0xFFL) << (8 * (5 - i));
        }
        return result;
    }

    public boolean isBroadcast() {
        for (byte b: bytes) {
            if ((b & 0xFF) != 0xFF) {
                return false;
            }
        }
        return true;
    }

    public boolean isMulticast() {
        // The group bit is the lowest bit of the first octet; the all-FF broadcast address also
        // sets it but is excluded.
        return !isBroadcast() && ((bytes[0] & 0x01) != 0);
    }

    public boolean equals(Object obj) {
        boolean eq = true;

        if (obj == this) {
            eq = true;
        } else if (!(obj instanceof MacAddress)) {
            eq = false;
        } else {
            MacAddress that = (MacAddress) obj;
            eq = Arrays.equals(this.bytes, that.bytes);
        }
        return eq;
    }

    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    public String toString() {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            if (result.length() > 0) {
                result.append(":");
            }
            result.append(String.format("%02X", b & 0xFF));
        }
        return result.toString();
    }
}
