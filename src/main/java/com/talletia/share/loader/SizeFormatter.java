/*
 * Turns a byte count into text, using the largest of GB, MB, KB or B whose value is at least 0.5,
 * rounded to two decimals.
 */
package com.talletia.share.loader;

import java.math.BigDecimal;

public class SizeFormatter {

    private static final String TAG = "AScomputeSize";

    public static String formatSize(long size) {

        String fileSizeString = "";

        float size_float = Float.parseFloat(size + "");
        if (0.0 == size_float) {
            fileSizeString = "0B";
        } else {
            // Units are tried from largest down. 600 bytes gives "0.59KB" because 600/1024 is
            // 0.586, while 100 bytes falls through to "100.0B" because float text keeps one
            // decimal.
            float gigabyte = size_float / (1024 * 1024 * 1024);
            fileSizeString = roundTwoDecimals(gigabyte) + "GB";
            if (gigabyte < 0.5) {
                float megabyte = size_float / (1024 * 1024);
                fileSizeString = roundTwoDecimals(megabyte) + "MB";
                if (megabyte < 0.5) {
                    float kilobyte = size_float / 1024;
                    fileSizeString = roundTwoDecimals(kilobyte) + "KB";
                    if (kilobyte < 0.5) {
                        fileSizeString = roundTwoDecimals(size_float) + "B";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * Rounds the value half-up to two decimal places.
     */
    public static float roundTwoDecimals(float number) {

        // new BigDecimal(float) takes the exact binary value of the float before rounding.
        BigDecimal bd = new BigDecimal(number);
        return bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
