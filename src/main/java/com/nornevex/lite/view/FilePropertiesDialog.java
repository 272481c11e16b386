/*
 * Stores the values given to the constructor and builds a fresh view and dialog on every call to
 * show, so nothing is kept once the dialog closes. Each text field is filled from a string
 * resource with one format argument: the title as is, the size through SizeFormatter.formatSize,
 * the date in the default locale's date-time style and the path as given. The picture is handed to
 * the shared ImageLoader, which loads it into the view in the background.
 */
package com.nornevex.lite.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.downloader.util.SizeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nornevex.lite.R;
import com.nornevex.lite.base.ThemedAlertDialogBuilder;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows a downloaded file's picture, name, size, date and path.
 */
public class FilePropertiesDialog {
    private final Activity activity;
    private final String image;
    private final String title;
    private final long size;
    /**
     * Epoch milliseconds: show passes it unchanged to new Date.
     */
    private final long lastModified;
    private final String path;

    public FilePropertiesDialog(Activity activity, String image, String title, long size,
                                long lastModified, String path) {
        this.activity = activity;
        this.image = image;
        this.title = title;
        this.size = size;
        this.lastModified = lastModified;
        this.path = path;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.file_properties, null);
        ((TextView) view.findViewById(R.id.properties_name)).setText(title);
        ((TextView) view.findViewById(R.id.properties_size)).setText(
                activity.getString(R.string.properties_size, SizeFormatter.formatSize(size)));
        ((TextView) view.findViewById(R.id.properties_date)).setText(activity.getString(
                R.string.properties_date, DateFormat.getDateTimeInstance().format(new Date(lastModified))));
        ((TextView) view.findViewById(R.id.properties_path)).setText(activity.getString(R.string.properties_path, path));
        // image is the URI passed to displayImage for the properties picture.
        ImageLoader.getInstance().displayImage(image, (ImageView) view.findViewById(R.id.properties_image));
        // The OK button has no listener, so it only closes the dialog.
        new ThemedAlertDialogBuilder(activity)
                .setTitle(R.string.menu_properties)
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
