/*
 * Creates and inspects folders under the download directory stored in Settings2, so Settings2.init
 * must have run before any of these calls. ensureDirectory is the shared step that turns a path
 * into a directory, and the other helpers apply it to the root, to a named subfolder, or to one
 * folder per file category. getStorageStats reports space on external storage.
 */
package com.easy.downloader.util;

import android.os.Environment;
import android.os.StatFs;

import com.easy.downloader.category.FileCategory;
import com.easy.downloader.settings.Settings2;

import java.io.File;

public class FileUtils {

    /**
     * Returns a directory, not a file: for filename movie it creates and returns <root>/movie.
     */
    public static File getDownloadFile(String filename) {
        File dirFile = createDownloadSubDir(filename);
        return dirFile;
    }

    public static File createDownloadSubDir(String filename) {
        Settings2 settings = Settings2.getInstance();
        String szDirName = settings.getDownloadDirectory();
        File dirFile = new File(szDirName);
        ensureDirectory(dirFile);

        File subDirFile = new File(dirFile, filename);
        ensureDirectory(subDirFile);
        return subDirFile;
    }

    /**
     * A plain file at the path is deleted and replaced by a directory, while an existing directory
     * is left untouched.
     */
    public static void ensureDirectory(File dirFile) {
        if (dirFile.exists()) {
            if (dirFile.isFile()) {
                dirFile.delete();
                dirFile.mkdirs();
            }
        } else {
            dirFile.mkdirs();
        }
    }

    public static void createCategoryDirs() {
        Settings2 settings = Settings2.getInstance();
        String szDirName = settings.getDownloadDirectory();
        File dirFile = new File(szDirName);
        ensureDirectory(dirFile);

        for (int i = 0; i < 6; i++) {
            ensureDirectory(new File(dirFile, FileCategory.getCategoryTitle(i)));
        }
    }

    public static String getDownloadDirPath() {
        return new File(Settings2.getInstance().getDownloadDirectory()).getAbsolutePath();
    }


    // Returns {total, used, available} bytes of external storage
    public static long[] getStorageStats() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Sizes are multiplied as longs: 4096-byte blocks, 1000 blocks and 250 available give a
        // total of 4096000, used 3072000 and available 1024000.
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        long availableBlocks = stat.getAvailableBlocks();
        return new long[]{blockSize * blockCount, blockSize * (blockCount - availableBlocks), blockSize * availableBlocks};
    }

    static final String[] INVALID_CHARS = {"|", "/", "\\", "?", "*", "<", "\"", ":", ">"};

}
