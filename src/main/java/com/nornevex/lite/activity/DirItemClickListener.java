/*
 * Opens the directory at the clicked row, using the row position as an index into the chooser's
 * dirList. A null list, or a position outside 0 to size minus one, is ignored.
 */
package com.nornevex.lite.activity;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadDirChooserActivity activity;

    DirItemClickListener(final DownloadDirChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if ((activity.dirList != null) && (position >= 0) && (position < activity.dirList.size())) activity.openDir((File) activity.dirList.get(position));
    }
}
