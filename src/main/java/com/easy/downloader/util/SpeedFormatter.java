/*
 * Formats a bytes-per-second rate as B/s, as whole KB/s, or as MB/s with one decimal.
 */
package com.easy.downloader.util;

public class SpeedFormatter {

    public static String formatSpeed(int bytesPerSecond) {
        String result;
        float f;

        /* Bytes ? */
        if (bytesPerSecond < 1024) {
            result = bytesPerSecond + "B/s";
        } else {
            /* KBytes ? */
            f = bytesPerSecond / 1024;
            if (f < 1024) {
                result = String.format("%d", (int) f) + "KB/s";
            } else {
                /* MBytes ? */
                f = f / 1024;
                // For example, 3000000 B/s becomes 2929 KB, then about 2.86, and prints 2.9MB/s.
                result = String.format("%.1f", f) + "MB/s";
            }
        }

        return result;
    }

}
