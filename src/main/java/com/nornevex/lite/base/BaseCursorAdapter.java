/*
 * Abstract CursorAdapter base that keeps the constructor's Context in a public field and
 * implements the list scroll listener with empty callbacks, so subclasses override only the scroll
 * events they need.
 */
package com.nornevex.lite.base;

import android.content.Context;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

public abstract class BaseCursorAdapter extends CursorAdapter
        implements AbsListView.OnScrollListener {

    public Context context;

    public BaseCursorAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }
}
