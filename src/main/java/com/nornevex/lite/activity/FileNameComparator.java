/*
 * Orders File objects by name alone, ignoring case and the parent path, so "alpha" sorts before
 * "Beta". Both arguments must be Files.
 */
package com.nornevex.lite.activity;

import java.io.File;
import java.util.Comparator;

class FileNameComparator implements Comparator {
    final DownloadDirChooserActivity activity;
    
    FileNameComparator(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int compare(final Object lhs, final Object rhs) {
        return compareFileNames((File) lhs, (File) rhs);
    }
    
    public int compareFileNames(final File f1, final File f2) {
        return f1.getName().compareToIgnoreCase(f2.getName());
    }
}
