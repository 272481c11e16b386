/*
 * Lists downloaded files in a ListView through a DownloadsAdapter. onActivityCreated picks the
 * first query from the saved sort preference. Each reload method closes the current cursor and
 * installs a new adapter over a fresh query. performAction is the shared entry point that taps,
 * popup menus and dialogs use to open a file. Listeners reach the adapter through
 * adapter.fragment.adapter, so their callbacks always hit the current one.
 */
package com.nornevex.lite.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;

import org.videolan.vlc.video.VideoPlayerActivity;

import com.nornevex.lite.R;
import com.nornevex.lite.base.DownloadBaseFragment;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.model.SortOption;
import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

// local data
public class DownloadsFragment extends DownloadBaseFragment {
	/**
	 * Replaced on every reload and set to null in onDestroyView. Its cursor is closed before it is
	 * dropped.
	 */
	DownloadsAdapter adapter;
	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
        // Shows the sort control and routes its clicks to this fragment's click handling.
        orderAction.setVisibility(View.VISIBLE);
        orderAction.setOnClickListener(this);
        titleText.setText(R.string.files);
		return v;
	}

    @Override
    protected void setContentState(int curState) {
    }

    @Override
	protected void onStartRequested() {
		actionMenu.dismiss();
	}

	@Override
	protected void onPauseRequested() {
        // Deletes the download whose id the action menu holds, as set by the delete entry of the
        // popup or the dialog. The show-hidden preference is passed along.
        DownloadHelper.deleteDownload(actionMenu.getSelectedId(),
                AppPreferences.getInstance().isShowHidden());
		actionMenu.dismiss();
		AppUtils.trackBehavior(getActivity(), String.valueOf(5006),
				false, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Cursor cursor = null;
		try {
		    String sortJson = AppPreferences.getInstance().getSortJson();
			if (!TextUtils.isEmpty(sortJson)) {
                SortOption sortOption = new SortOption(sortJson);
                // Saved sort ids map to queries: 3 by new flag, 4 by total size, 5 by title, 6 by
                // last modified, each in the saved direction. Any other id falls back to last
                // modified descending and overwrites the preference, so a saved id of 2 is stored
                // as 6 from then on.
                switch (sortOption.sortId){
					case 4:
						cursor = DownloadHelper.queryByTotalSize(getActivity(), sortOption.descending);
						break;
					case 5:
						cursor = DownloadHelper.queryByTitle(getActivity(), sortOption.descending);
						break;
					case 6:
						cursor = DownloadHelper.queryByLastModified(getActivity(), sortOption.descending);
						break;
					case 3:
						cursor = DownloadHelper.queryByNew(getActivity(), sortOption.descending);
						break;
                    default:
						cursor = DownloadHelper.queryByLastModified(getActivity(), true);
                        AppPreferences.getInstance().saveSortJson(SortOption.toJson(6, true));
                        break;
				}
            } else {
                // With no saved sort, the same default is used and then stored.
                cursor = DownloadHelper.queryByLastModified(getActivity(), true);
                AppPreferences.getInstance().saveSortJson(SortOption.toJson(6, true));
            }
			if (cursor != null && cursor.getCount() == 0) {
			}

			adapter = new DownloadsAdapter(this, getActivity(), cursor);

			listView = getListView();
			// A zero-height, non-clickable header row with the default background.
			View emptyHeader = new View(getActivity());
			emptyHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			emptyHeader.setClickable(false);
			emptyHeader.setOnClickListener(null);
			emptyHeader.setBackgroundColor(getResources().getColor(R.color.background_default));
			// The header is added before setListAdapter, because older platform versions require
			// addHeaderView to come before the adapter is set.
			listView.addHeaderView(emptyHeader);
			setListAdapter(adapter);
			// The adapter also serves as the scroll listener.
			listView.setOnScrollListener(adapter);
		} catch (Exception e) {
			// Any exception while querying or building the list finishes the host activity.
			if (getActivity() != null) getActivity().finish();
		}
	}

	/**
	 * Sorts by last modified in the given direction. None of the reload methods saves the sort
	 * preference.
	 */
	public void reloadAll(boolean descending) {
		if (adapter != null) {
			Cursor cursor = adapter.getCursor();
			if (cursor != null) cursor.close();
			adapter = null;
		}
		Cursor cursor = DownloadHelper.queryByLastModified(getActivity(), descending);
		adapter = new DownloadsAdapter(this, getActivity(), cursor);
		setListAdapter(adapter);
	}

    public void reloadByType(boolean descending) {
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) cursor.close();
            adapter = null;
        }
        // Queries by total size, with the same close-and-replace steps as reloadAll.
        Cursor cursor = DownloadHelper.queryByTotalSize(getActivity(), descending);
        adapter = new DownloadsAdapter(this, getActivity(), cursor);
        setListAdapter(adapter);
    }

    public void reloadByStatus(boolean descending) {
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) cursor.close();
            adapter = null;
        }
        // Queries by title.
        Cursor cursor = DownloadHelper.queryByTitle(getActivity(), descending);
        adapter = new DownloadsAdapter(this, getActivity(), cursor);
        setListAdapter(adapter);
    }

    public void reloadByCategory(boolean descending) {
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null) cursor.close();
            adapter = null;
        }
        // Queries by the new flag.
        Cursor cursor = DownloadHelper.queryByNew(getActivity(), descending);
        adapter = new DownloadsAdapter(this, getActivity(), cursor);
        setListAdapter(adapter);
    }

    @Override
	protected void reloadData() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the visible rows from the current cursor when the fragment resumes.
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cursor is closed together with the view. Setting adapter to null makes onResume and
		// the reload methods skip the old one.
		if (adapter != null) {
			Cursor cursor = adapter.getCursor();
			if (cursor != null) cursor.close();
			adapter = null;
		}
	}

	/**
	 * Category 0 installs the file as an APK, and only while the fragment is attached; every other
	 * category opens the player. Both paths end with markWatched for the id.
	 */
	void performAction(int category, String filename, long downloadId, String title) {

		switch (category) {
            case 0:
                if (isAdded()) {
                    AppUtils.installApk(getActivity(), filename);
                }
                break;
		    default:
			    Bundle extras = new Bundle();
			    // The player gets a vid of -1 in its extras, and the path is turned into a file
			    // URI.
			    extras.putInt("vid", -1);
			    VideoPlayerActivity.start(getActivity(),
			            Uri.fromFile(new File(filename)), title, extras);
			    AppUtils.trackBehavior(getActivity(), String.valueOf(5005),
				        false, false);
                break;
		}
		// This runs even when the install was skipped because the fragment was detached.
		DownloadHelper.markWatched(downloadId);
	}
}
