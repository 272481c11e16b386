/*
 * Orders String objects ignoring case, so "Abc" and "abc" compare equal and "b" sorts after "A".
 * Arguments that are not Strings fail the cast.
 */
package com.nornevex.lite.activity;

import java.util.Comparator;

class StringIgnoreCaseComparator implements Comparator {
    final DownloadDirChooserActivity activity;
    
    StringIgnoreCaseComparator(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(final Object path1, final Object path2) {
        return compareStrings((String) path1, (String) path2);
    }
    
    public int compareStrings(final String d1, final String d2) {
        return d1.compareToIgnoreCase(d2);
    }
}
