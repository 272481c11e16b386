/*
 * Hosts the downloads list. It picks a query from the stored sort preference, wraps the resulting
 * cursor in a DownloadCursorAdapter and installs that as the list adapter. selectedIds holds the
 * ids of tasks the user paused or selected, and the adapter and its listeners read and change it
 * to draw those tasks as paused. The adapter's cursor is closed whenever the adapter is replaced
 * or the view is destroyed. selectedIds is created in onCreateView, so it starts empty each time
 * the view is rebuilt.
 */
package com.nornevex.lite.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nornevex.lite.R;
import com.nornevex.lite.base.DownloadBaseFragment;
import com.nornevex.lite.model.SortOption;
import com.nornevex.lite.prefs.AppPreferences;
import com.nornevex.lite.util.AppUtils;
import com.easy.downloader.downloads.api.DownloadHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadsFragment2 extends DownloadBaseFragment {
    private ListView listView;
    private DownloadCursorAdapter adapter;
    /**
     * Raw list of boxed Long task ids. Every add is preceded by a contains check, so each id
     * appears at most once.
     */
    List selectedIds ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        selectedIds = new ArrayList<>();
        // orderAction, controlAction, titleText and actionMenu come from the base fragment; clicks
        // on the two actions go to this fragment.
        orderAction.setVisibility(View.VISIBLE);
        controlAction.setVisibility(View.VISIBLE);

        orderAction.setOnClickListener(this);
        controlAction.setOnClickListener(this);

        titleText.setText(R.string.downloads);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            Cursor cursor = null;
            // The stored sort is a serialized SortOption. sortId 1 queries by status and sortId 2
            // by id, each with the stored descending flag.
            String data = AppPreferences.getInstance().getDownloadSort();
            if (!TextUtils.isEmpty(data)) {
                SortOption option = new SortOption(data);
                switch (option.sortId) {
                    case 1:
                        cursor = DownloadHelper.queryByStatus(getActivity(), option.descending);
                        break;
                    case 2:
                        cursor = DownloadHelper.queryById(getActivity(), option.descending);
                        break;
                    default:
                        // Unknown sort order: fall back to the default one and store it
                        cursor = DownloadHelper.queryById(getActivity(), true);
                        AppPreferences.getInstance().setDownloadSort(SortOption.toJson(
                                2, true));
                        break;
                }

            } else {
                // With no stored sort, tasks are queried by id with the flag set to true, and that
                // choice is saved as the default.
                cursor = DownloadHelper.queryById(getActivity(), true);
                AppPreferences.getInstance().setDownloadSort(SortOption.toJson(
                        2, true));
            }

            if (cursor != null && cursor.getCount() == 0) {
            }

            // The adapter owns this cursor. refreshDownloads, refreshFilteredDownloads and onDestroyView
            // close it when they replace or drop the adapter.
            adapter = new DownloadCursorAdapter(this, getActivity(), cursor);

            listView = getListView();

            // A zero-height, non-clickable header colored like the background. It is added before
            // setListAdapter because older platform versions accept header views only before the
            // adapter is set.
            View paddingView = new View(getActivity());

            paddingView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, 0));
            paddingView.setClickable(false);
            paddingView.setOnClickListener(null);

            paddingView.setBackgroundColor(getResources().getColor(
                    R.color.background_default));

            listView.addHeaderView(paddingView);


            setListAdapter(adapter);
            // The adapter also serves as the list's scroll listener.
            listView.setOnScrollListener(adapter);


        } catch (Exception e) {
            // Any failure while building the list finishes getActivity(), but only if getActivity() is not null.
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }
    @Override
    protected void reloadData() {

    }

    @Override
    protected void onStartRequested() {
        // Only closes actionMenu; no download is started here.
        actionMenu.dismiss();
    }

    @Override
    protected void onPauseRequested() {
        // Deletes the task whose id DeleteClickListener or the popup's delete item stored in
        // actionMenu with setTaskId, then closes the menu.
        DownloadHelper.deleteDownload(actionMenu.getTaskId(), true);
        actionMenu.dismiss();

        AppUtils.trackBehavior(getActivity(), String.valueOf(5003), false, false);
    }

    /**
     * Closes the current cursor before dropping its adapter, then lists tasks with queryById,
     * passing the flag straight through.
     */
    public void refreshDownloads(boolean ascending){
        if (adapter != null){
            Cursor cursor = adapter.getCursor();
            if (cursor != null)
                cursor.close();
            adapter = null;
        }

        Cursor cursor = DownloadHelper.queryById(getActivity(), ascending);
        adapter = new DownloadCursorAdapter(this, getActivity(), cursor);
        setListAdapter(adapter);
    }

    /**
     * Works like refreshDownloads, but the new cursor comes from queryByStatus.
     */
    public void refreshFilteredDownloads(boolean ascending){
        if (adapter != null){
            Cursor cursor = adapter.getCursor();
            if (cursor != null)
                cursor.close();
            adapter = null;
        }

        Cursor cursor = DownloadHelper.queryByStatus(getActivity(), ascending);
        adapter = new DownloadCursorAdapter(this, getActivity(), cursor);
        setListAdapter(adapter);
    }
    /**
     * Adds every _id in the current cursor, skipping ids already present; running or pending rows
     * then draw as paused on their next bind. Moving the cursor here does not disturb drawing
     * because getView repositions it for each row. The adapter must already exist, so this must
     * run after onActivityCreated.
     */
    public void selectAll() {
        Cursor cursor = adapter.getCursor();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                }
            } while (cursor.moveToNext());
        }

    }
    public void clearSelection(){
        // Emptying the list lifts the paused override from every row on its next bind.
        selectedIds.clear();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows so they reflect the current selectedIds and cursor.
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setContentState(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cursor is closed when the view goes away; onActivityCreated opens a new one if the
        // view is built again.
        if (adapter != null) {
            Cursor cursor = adapter.getCursor();
            if (cursor != null)
                cursor.close();
            adapter = null;
        }
    }
}
