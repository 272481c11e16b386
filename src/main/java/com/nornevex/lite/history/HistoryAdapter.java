/*
 * Feeds a ListView from a list of HistoryItem. setItems swaps in a new list and notifies the view,
 * and getView fills a reused or newly inflated row with the item's title and URL.
 */
package com.nornevex.lite.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornevex.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the history drop-down: the title above the URL. The two flags of the constructor are
 * false in every caller and change nothing.
 */
public class HistoryAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<HistoryDatabase.HistoryItem> items = new ArrayList<HistoryDatabase.HistoryItem>();

    public HistoryAdapter(Context context, boolean flag1, boolean flag2) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<HistoryDatabase.HistoryItem> items) {
        // The list is held, not copied, so later changes the caller makes to it show on the next
        // redraw; a null list would make getCount throw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HistoryDatabase.HistoryItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused as it is, which works because every row of this adapter uses the
        // same layout.
        View row = convertView != null ? convertView
                : inflater.inflate(R.layout.search_history_item, parent, false);
        HistoryDatabase.HistoryItem item = items.get(position);
        ((TextView) row.findViewById(R.id.search_history_title)).setText(item.title);
        ((TextView) row.findViewById(R.id.search_history_url)).setText(item.url);
        return row;
    }
}
