/*
 * Formats byte counts for display and measures primary external storage and the path named by the
 * SECONDARY_STORAGE environment variable. Both stats methods return three values in the order
 * total, used, remaining. The secondary variant reports zeros when the variable is unset, names no
 * existing path, or the lookup throws.
 */
package com.nornevex.lite.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

public class StorageUtils {

	public static String formatSize(long size) {
		// Each step divides by 1024 and keeps one decimal: 1023 gives "1023B", 1536 gives "1.5KB",
		// 5368709120 gives "5.0GB". String.format uses the default locale, so the separator may be
		// a comma.
		if (size < 1024) {
			return size + "B";	
		} else {
            float kb = size / 1024f;
            if (kb < 1024) {
            	return String.format("%.1f",kb)+"KB";
            } else {
            	float mb = kb / 1024;
            	if (mb < 1024) {
            		return String.format("%.1f",mb)+"MB";
            	} else {
            		float gb = mb / 1024;
            		return String.format("%.1f",gb)+"GB";
            	}
            }
		}
	}
	
	public static long[] getStorageStats() {
		File file = Environment.getExternalStorageDirectory();
		StatFs fileStatFs = new StatFs(file.getPath());
		long blockSize = fileStatFs.getBlockSize();
		long total = fileStatFs.getBlockCount() * blockSize;
		long availableBlocks = fileStatFs.getAvailableBlocks();
		// Used space is total minus the blocks available to the app, so blocks reserved by the
		// system count as used.
		long used = total - availableBlocks * blockSize;
		long remain = availableBlocks * blockSize;
		return new long[] {total, used, remain};
	}
	
	public static long[] getSecondaryStorageStats() {
	    try {
	        String secondaryStorage = System.getenv("SECONDARY_STORAGE");
	        if(TextUtils.isEmpty(secondaryStorage) ){
	            return new long[] {0, 0, 0};
	        }else {
	            File file = new File(secondaryStorage);
	            if (!file.exists()) {
	                return new long[] {0, 0, 0};
	            } else {
	                StatFs fileStatFs = new StatFs(file.getPath());
	                long blockSize = fileStatFs.getBlockSize();
	                long totalCount = fileStatFs.getBlockCount();
	                long availCount = fileStatFs.getAvailableBlocks();
	                long total = totalCount * blockSize;
	                long remain = availCount * blockSize;

	                return new long[] { total, total - remain, remain };
	            }
	        }
	    } catch (Exception e) {
            e.printStackTrace();
        }
	    return new long[] {0, 0, 0};
	}

	public static boolean isSecondaryStorageAvailable() {
		String secondaryStorage = System.getenv("SECONDARY_STORAGE");
	    return !TextUtils.isEmpty(secondaryStorage) && (new File(secondaryStorage).exists());
	}
	
}
