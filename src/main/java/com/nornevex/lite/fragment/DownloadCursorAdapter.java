/*
 * Builds each row of the downloads list directly from the cursor in getView: it reads the task's
 * columns, fills a cached ViewHolder, and picks the action button's icon and click listener from
 * the download status. The fragment's selectedIds list overrides that status, so a task the user
 * paused shows as paused while it is still running or pending. Every listener keeps this adapter
 * and reaches the fragment through it. A long press opens showPopupMenu, whose visible items
 * follow the same status. getView reads the cursor only while the fragment is added.
 */
package com.nornevex.lite.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.BaseCursorAdapter;
import com.easy.downloader.util.SizeFormatter;
import com.easy.downloader.util.SpeedFormatter;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

class DownloadCursorAdapter
        extends BaseCursorAdapter {

    /**
     * Shared with every click listener, which reach selectedIds, actionMenu and the fragment's
     * activity through this field.
     */
    final DownloadsFragment2 fragment;

    private LayoutInflater inflater;

    public DownloadCursorAdapter(
            DownloadsFragment2 fragment, Activity context,
                                 Cursor cursor) {
        super(context, cursor);

        this.fragment = fragment;

        inflater = LayoutInflater.from(context);
    }

    /**
     * getView below builds and binds each row itself and calls neither this method nor bindView.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

    }

    /**
     * Every column the row needs is read up front with getColumnIndexOrThrow, so a cursor that
     * lacks any of them throws before any view is touched.
     */
    @SuppressLint("InlinedApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // When isAdded() is false, this returns a bare View without reading the cursor.
            if (!fragment.isAdded()) {
                if (convertView == null) {
                    convertView = new View(context);
                }

                return convertView;
            }
            Cursor cursor = getCursor();
            // The same cursor is also walked by the fragment's selectAll, so the position is set
            // again for every row before reading.
            cursor.moveToPosition(position);

            final long taskId = cursor.getLong(cursor
                    .getColumnIndexOrThrow("_id"));
            String title = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow("title"));
            long totalSize = cursor
                    .getLong(cursor
                            .getColumnIndexOrThrow("total_size"));
            long currentSize = cursor
                    .getLong(cursor
                            .getColumnIndexOrThrow("bytes_so_far"));
            int status = cursor
                    .getInt(cursor
                            .getColumnIndexOrThrow("status"));

            // The real status is not touched by the selection override below; it goes unchanged to
            // the retry and popup listeners, where isRetryableStatus reads it.
            int realStatus = cursor
                    .getInt(cursor
                            .getColumnIndexOrThrow("status_real"));

            int downloadSize = cursor.getInt(cursor
                    .getColumnIndexOrThrow("download_size"));
            int downloadTime = cursor.getInt(cursor
                    .getColumnIndexOrThrow("download_time"));
            String imageUrl = cursor.getString(cursor
                    .getColumnIndexOrThrow("image"));


            final ViewHolder holder;
            // A bare view returned while the fragment was not added has no holder, so it is not
            // reused.
            if (convertView == null || convertView.getTag() == null) {

                // A fresh row gets its holder stored as the tag, so later binds of a recycled row
                // skip the findViewById lookups.
                convertView = inflater
                        .inflate(R.layout.download_item, null);

                holder = new ViewHolder();
                holder.icon = (ImageView) convertView
                        .findViewById(R.id.download_item_icon);
                holder.button = (RelativeLayout) convertView
                        .findViewById(R.id.download_item_btn);
                holder.buttonIcon = (ImageView) convertView
                        .findViewById(R.id.download_item_btn_icon);
                holder.optionButton = (RelativeLayout) convertView
                        .findViewById(R.id.download_item_option);
                holder.optionIcon = (ImageView) convertView
                        .findViewById(R.id.download_item_option_icon);
                holder.downloadingLayout = (LinearLayout) convertView.findViewById(R.id.downloading_layout);
                holder.downloadingLayout.setVisibility(View.VISIBLE);
                holder.nameView = (TextView) convertView.findViewById(R.id.downloading_name);
                holder.stateView = (TextView) convertView.findViewById(R.id.downloading_state);
                holder.sizeView = (TextView) convertView.findViewById(R.id.downloading_size);
                holder.progressBar = (SmoothProgressBar) convertView.findViewById(R.id.downloading_pro);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameView.setText(title);

            // These defaults are shown when the total size is zero or negative, which also avoids
            // dividing by zero.
            String sizeInfo = "0KB/0KB";
            int progress = 0;
            if (totalSize > 0) {
                // Whole-number percent, computed in long before the cast; for example 512 of 2048
                // gives 51200 / 2048 = 25.
                progress = (int) (currentSize * 100 / totalSize);
                sizeInfo = SizeFormatter.formatSize(currentSize) + "/"
                        + SizeFormatter.formatSize(totalSize);
            }
            holder.progressBar.setProgress(progress);
            holder.sizeView.setText(sizeInfo);

            holder.optionIcon.setImageResource(R.drawable.option_close);
            // A new listener is attached on every bind because a recycled row shows a different
            // task each time.
            holder.optionButton.setOnClickListener(new DeleteClickListener(this, taskId));

            fragment.getImageLoader().displayImage(imageUrl, holder.icon);


            // Tasks the user has paused are shown as paused even before their status changes
            if (fragment.selectedIds.contains(taskId) && (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING)){
                status = DownloadManager.STATUS_PAUSED;
            }

            // Each case sets the state text, its color, the button icon and the button listener.
            // All four must be set because the row may be recycled from a task in another state.
            switch (status) {
                case DownloadManager.STATUS_RUNNING:
                    String speed = "0KB/s";
                    // Speed per second, with download_time divided by 1000 and so read as
                    // milliseconds. For example, 204800 over 2000 gives 204800 / 2.0 = 102400. If
                    // either value is zero, the 0KB/s text stays.
                    if (downloadSize > 0 && downloadTime > 0)
                        speed = SpeedFormatter.formatSpeed((int) (downloadSize / (downloadTime / 1000f)));

                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.red_e62117));
                    holder.stateView.setText(speed);
                    holder.buttonIcon.setImageResource(R.drawable.pause_icon);
                    // Running rows pause through PauseTaskClickListener, which also adds the id to
                    // selectedIds so the next bind shows the row as paused.
                    holder.button.setOnClickListener(new PauseTaskClickListener(this, taskId));
                    break;
                case DownloadManager.STATUS_PENDING:
                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.gray_999999));
                    holder.stateView.setText(R.string.wait);
                    holder.buttonIcon.setImageResource(R.drawable.pause_icon);
                    // A pending task is paused the same way, through PauseClickListener.
                    holder.button.setOnClickListener(new PauseClickListener(this, taskId));
                    break;
                case DownloadManager.STATUS_PAUSED:
                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.gray_999999));
                    holder.stateView.setText(R.string.pause);
                    holder.buttonIcon.setImageResource(R.drawable.download_icon);
                    // Paused rows, including those forced to paused above, restart on click.
                    // RemoveClickListener first drops the id from selectedIds so the override
                    // stops.
                    holder.button.setOnClickListener(new RemoveClickListener(this, taskId));
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.gray_999999));
                    holder.stateView.setText(R.string.completed);
                    holder.buttonIcon.setImageResource(R.drawable.play_icon);
                    // Completed rows get a listener that does nothing, which replaces any listener
                    // left over from the row's earlier task.
                    holder.button.setOnClickListener(new NoOpClickListener(this));
                    break;

                case DownloadManager.STATUS_FAILED:
                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.red_e62117));
                    holder.stateView.setText(R.string.fail);
                    holder.buttonIcon.setImageResource(R.drawable.restart_icon);
                    // realStatus, not the displayed status, decides whether retry refreshes the
                    // download URL or just restarts the task.
                    holder.button.setOnClickListener(new RetryClickListener(this, realStatus, holder, taskId));
                    break;

                default:
                    holder.stateView.setTextColor(fragment.getResources().getColor(R.color.gray_999999));
                    holder.stateView.setText(R.string.wait);
                    holder.buttonIcon.setImageResource(R.drawable.download_icon);
                    // Any status outside the five cases above shows the wait text and resumes the
                    // task on click.
                    holder.button.setOnClickListener(new TaskActionClickListener(this, taskId));
                    break;
            }

            // The long-press listener gets the status after the selection override, so the popup
            // matches what the row shows.
            convertView.setOnLongClickListener(new ItemLongClickListener(this, holder.button, taskId, status, realStatus, holder));
        return convertView;
    }

    /**
     * Shows only the actions that fit the status: pause for running or pending, download for
     * paused, retry for failed, and none of the three for completed. For any other status these
     * items keep the visibility set in the menu resource, and other items such as delete are never
     * changed here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void showPopupMenu(View v, final long taskId, int status, final int realStatus, final ViewHolder holder) {
        PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);
        popupMenu.getMenuInflater()
                .inflate(R.menu.downloading_menu, popupMenu.getMenu());
        MenuItem download = popupMenu.getMenu().findItem(R.id.download);
        MenuItem pause = popupMenu.getMenu().findItem(R.id.pause);
        MenuItem retry = popupMenu.getMenu().findItem(R.id.retry);
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
            case DownloadManager.STATUS_PENDING:
                download.setVisible(false);
                pause.setVisible(true);
                retry.setVisible(false);
                break;
            case DownloadManager.STATUS_PAUSED:
                download.setVisible(true);
                pause.setVisible(false);
                retry.setVisible(false);
                break;

            case DownloadManager.STATUS_SUCCESSFUL:
                download.setVisible(false);
                pause.setVisible(false);
                retry.setVisible(false);
                break;
            case DownloadManager.STATUS_FAILED:
                download.setVisible(false);
                pause.setVisible(false);
                retry.setVisible(true);
                break;
        }
        // Menu clicks go to MenuItemClickListener with the real status, so retry behaves as the
        // row's retry button does.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, taskId, realStatus, holder));
        popupMenu.show();
    }
}
