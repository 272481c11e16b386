/*
 * Renames a downloaded file from a one-line dialog and records the new name and path in the
 * downloads store. show builds the dialog with this object as the OK listener, so onClick only
 * runs after show has filled nameEdit. The typed name is sanitized and joined to the old file's
 * folder and extension. The rename on disk must succeed before the download row is updated and the
 * callback fired.
 */
package com.nornevex.lite.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.easy.downloader.downloads.api.DownloadHelper;
import com.nornevex.lite.R;
import com.nornevex.lite.base.ThemedAlertDialogBuilder;
import com.nornevex.lite.util.AppUtils;

import java.io.File;

/**
 * Asks for a new name of a downloaded file. The file keeps its folder and extension; the file and
 * the download's row are renamed, then the callback is told.
 */
public class RenameDialog implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final long downloadId;
    private final String title;
    /**
     * Path of the file as written; when empty, hint, the requested path, is renamed instead.
     */
    private final String path;
    private final String hint;
    private final ActionCallback callback;
    /**
     * Created by show and read by onClick; null until show runs.
     */
    private EditText nameEdit;

    public RenameDialog(Activity activity, long downloadId, String title, String path, String hint,
                        ActionCallback callback) {
        this.activity = activity;
        this.downloadId = downloadId;
        this.title = title;
        this.path = path;
        this.hint = hint;
        this.callback = callback;
    }

    public void show() {
        nameEdit = new EditText(activity);
        nameEdit.setSingleLine(true);
        nameEdit.setText(title);
        new ThemedAlertDialogBuilder(activity)
                .setTitle(R.string.menu_rename)
                .setView(nameEdit)
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(R.string.action_cancel, null)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = AppUtils.sanitizeFileName(nameEdit.getText().toString().trim());
        // An empty name, or one equal to the current title, closes the dialog with nothing renamed
        // and no callback.
        if (TextUtils.isEmpty(name) || name.equals(title)) {
            return;
        }
        // The file written may differ from the requested one (hint), so the real path is renamed.
        File file = new File(TextUtils.isEmpty(path) ? hint : path);
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        // Only the last extension is kept, and only when the dot is not the first character:
        // "clip.mp4" renamed to "trip" gives "trip.mp4", "a.tar.gz" keeps just ".gz", and
        // ".nomedia" gains no extension.
        File renamed = new File(file.getParentFile(), name + (dot > 0 ? fileName.substring(dot) : ""));
        // An existing target is never overwritten; on either failure the row and the callback are
        // left untouched.
        if (renamed.exists() || !file.renameTo(renamed)) {
            Toast.makeText(activity, R.string.rename_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // The row's extra (the page URL) is written back unchanged.
        String extra = null;
        Cursor cursor = DownloadHelper.getDownload(downloadId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
            }
            cursor.close();
        }
        DownloadHelper.updateDownloadInfo(downloadId, extra, name, renamed.getAbsolutePath());
        if (callback != null) {
            callback.onDataChanged();
        }
    }
}
