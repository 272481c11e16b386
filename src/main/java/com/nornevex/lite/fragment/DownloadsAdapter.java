/*
 * Binds each row of the downloads cursor to a download_item view and builds the menus offered for
 * a row. getView reads the row's columns, reuses or inflates the view with a DownloadViewHolder,
 * and fills in the name, size, new badge and thumbnail. It then attaches three listeners that
 * carry the row's values. Those listeners call back into showPopupMenu or showOptionsDialog, which
 * hand the same values to PopupMenuItemListener or OptionsDialogListener. The option button's size
 * and margins are read once, from dimension resources, in the constructor.
 */
package com.nornevex.lite.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Build.VERSION_CODES;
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
import com.nornevex.lite.base.ThemedAlertDialogBuilder;
import com.nornevex.lite.view.ActionCallback;
import com.easy.downloader.model.DownloadInfo;
import com.easy.downloader.util.SizeFormatter;

class DownloadsAdapter extends BaseCursorAdapter {
	final DownloadsFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Pixel sizes for the option icon, applied to its layout params on every bind.
	 */
	int buttonSize;
	int buttonTopMargin;
	int buttonLeftMargin;

	public DownloadsAdapter(DownloadsFragment fragment, Activity context, Cursor c) {
		super(context, c);
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
		this.buttonSize = context.getResources().getDimensionPixelSize(R.dimen.option_btn_size);
		this.buttonTopMargin = context.getResources().getDimensionPixelSize(R.dimen.option_btn_topmagin);
		this.buttonLeftMargin = context.getResources().getDimensionPixelSize(R.dimen.option_btn_leftmagin);
	}

	@Override
	@SuppressLint("InlinedApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// Once the fragment is detached, no row is bound. A blank placeholder View is returned so
		// the list still gets a non-null view.
		if (!fragment.isAdded()) {
			if (convertView == null) {
				convertView = new View(context);
			}
			return convertView;
		}

		Cursor c = getCursor();
		// Columns are looked up by name, and getColumnIndexOrThrow throws if the cursor lacks any
		// of them.
		c.moveToPosition(position);
		long downloadId = c.getLong(c.getColumnIndexOrThrow("_id"));
		int category = c.getInt(c.
				getColumnIndexOrThrow("file_category"));
		long totalSize = c.getLong(c.getColumnIndexOrThrow("total_size"));
		String mediaType = c.getString(c.getColumnIndexOrThrow("media_type"));
		String image = c.getString(c.getColumnIndexOrThrow("image"));
		int isNew = c.getInt(c.getColumnIndexOrThrow("new"));
		long lastModified = c.
				getLong(c.getColumnIndexOrThrow("last_modified_timestamp"));
		String title = c.getString(c.getColumnIndexOrThrow("title"));
		String filename = c.getString(c.
				getColumnIndexOrThrow("local_filename"));
		String fileHint = c.getString(c.
				getColumnIndexOrThrow("hint"));
		// extra info
		String extra = c.getString(c.getColumnIndexOrThrow("extra"));
		// The extra column's text is parsed into a DownloadInfo. The listeners later read its url
		// field.
		DownloadInfo extInfo = DownloadInfo.parse(extra);

		DownloadViewHolder holder = null;
		// A new row caches its child views in a holder stored as the tag; a recycled row reuses
		// that holder. The bare placeholder view has no holder and is not reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.download_item, null);

			holder = new DownloadViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.download_item_icon);
			holder.newBadge = (ImageView) convertView.findViewById(R.id.download_new);
			holder.buttonContainer = (RelativeLayout) convertView.
					findViewById(R.id.download_item_btn);
			holder.buttonIcon = (ImageView) convertView.findViewById(R.id.download_item_btn_icon);
			holder.optionContainer = (RelativeLayout) convertView.
					findViewById(R.id.download_item_option);
			holder.optionIcon = (ImageView) convertView.findViewById(R.id.download_item_option_icon);
			holder.downloadedLayout = (LinearLayout) convertView.findViewById(R.id.downloaded_layout);
			holder.downloadedLayout.setVisibility(View.VISIBLE);
			holder.nameView = (TextView) convertView.findViewById(R.id.downloaded_name);
			holder.infoView = (TextView) convertView.findViewById(R.id.downloaded_info);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		holder.nameView.setText(title);
		// Size text is shown only for a positive total. A total of 0 gives an empty string rather
		// than a formatted zero.
		holder.infoView.setText(totalSize > 0 ? SizeFormatter.formatSize(totalSize) : "");
		// The option container is hidden for every row. Only buttonContainer takes taps.
		holder.optionContainer.setVisibility(View.GONE);
		// A new column value of 0 shows the badge and any other value hides it. Both branches set
		// visibility, so a recycled row never keeps the previous row's badge.
		if (isNew == 0) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		holder.buttonIcon.setImageResource(R.drawable.option_more);
		// The params are rewritten on every bind. Left and right margins both use
		// buttonLeftMargin, and top and bottom both use buttonTopMargin.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.buttonIcon.
				getLayoutParams();
		params.width = buttonSize;
		params.height = buttonSize;
		params.leftMargin = buttonLeftMargin;
		params.rightMargin = buttonLeftMargin;
		params.topMargin = buttonTopMargin;
		params.bottomMargin = buttonTopMargin;
		holder.buttonIcon.setLayoutParams(params);
		// Listeners are created fresh on each bind so they hold this row's values, not those of
		// whichever row the recycled view showed before.
		holder.buttonContainer.setOnClickListener(new DownloadClickListener(this,
				downloadId, isNew, image, title, totalSize, lastModified, filename, fileHint, extInfo, category));
		fragment.getImageLoader().displayImage(image, holder.iconView);

		convertView.setOnClickListener(new DownloadItemClickListener(this,
				category, filename, downloadId, title));

		// The long-press listener gets the option icon as its popup anchor.
		convertView.setOnLongClickListener(new DownloadItemLongClickListener(this, holder.buttonIcon,
				downloadId, isNew, image, title, totalSize, lastModified, filename, fileHint, extInfo, category));

		return convertView;
	}

	/**
	 * getView above inflates and binds rows itself without calling these methods, so newView
	 * returns null and bindView does nothing.
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return null;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

    @TargetApi(VERSION_CODES.HONEYCOMB)
    public void showPopupMenu(View anchor, long downloadId, int isNew, String thumbnail, String title, long totalSize,
                              long lastModified, String path, String filenameHint, String extInfo, ActionCallback callback,
                              int category, String filePath, String fileTitle) {
        PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), anchor);
        popupMenu.getMenuInflater().inflate(R.menu.downloaded_menu, popupMenu.getMenu());
        final MenuItem watchedItem = popupMenu.getMenu().findItem(R.id.mark_as_watched);
        // The mark-as-watched entry is visible only when isNew is 0, which matches the badge rule
        // in getView.
        if (isNew == 0) {
            watchedItem.setVisible(true);
        } else {
            watchedItem.setVisible(false);
        }
        // extInfo, the DownloadInfo url, arrives in the listener's extraPath field and is what the
        // share dialog receives.
        popupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this, downloadId, thumbnail, title, totalSize,
                lastModified, path, filenameHint, callback, extInfo, category, filePath, fileTitle));
        popupMenu.show();
    }

    public void showOptionsDialog(long downloadId, int isNew, String thumbnail, String title, long totalSize,
                                  long lastModified, String path, String filenameHint, String extInfo, ActionCallback callback,
                                  int category, String filePath, String fileTitle) {
        final CharSequence[] items;
        // The array is picked by isNew, and OptionsDialogListener gets the same isNew so that it
        // maps positions to the array actually shown.
        if (isNew == 0) {
            items = fragment.getResources().getTextArray(R.array.downloaded_menu);
        } else {
            items = fragment.getResources().getTextArray(R.array.downloaded_menu_no_watched);
        }
        // The dialog can be cancelled with back. A chosen position goes to OptionsDialogListener
        // together with the row's values.
        new ThemedAlertDialogBuilder(fragment.getActivity())
                .setCancelable(true)
                .setItems(items, new OptionsDialogListener(this, category, filePath, downloadId, fileTitle, thumbnail, title, totalSize,
                        lastModified, path, filenameHint, callback, isNew, extInfo)).show();
    }
}
