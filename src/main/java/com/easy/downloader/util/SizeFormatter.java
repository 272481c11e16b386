/*
 * Formats a byte count as B, KB, MB or GB, dividing by 1024 per step and showing one decimal above
 * bytes.
 */
package com.easy.downloader.util;

public class SizeFormatter {
    public static String formatSize(long size) {
        String result;
        float f;

        /* Bytes ? */
        if (size < 1024) {
            result = size + "B";
        } else {
            /* KBytes ? */
            f = size / 1024f;
            if (f < 1024) {
                // For example, 1536 bytes gives 1.5KB; the format uses the default locale, so the
                // decimal mark may be a comma.
                result = String.format("%.1f", f) + "KB";
            } else {
                /* MBytes ? */
                f = f / 1024;
                // GB is the last unit, so 2^40 bytes prints 1024.0GB.
                if (f < 1024) {
                    result = String.format("%.1f", f) + "MB";
                } else {
                    /* GBytes ? */
                    result = String.format("%.1f", f / 1024) + "GB";
                }
            }
        }

        return result;
    }

}
