package com.nornevex.lite.base;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Base loader that loads a list of data and keeps the last loaded result.
 */
public abstract class ListLoader extends android.support.v4.content.AsyncTaskLoader {
    protected Bundle args;

    protected List data;

    /**
     * These untyped hooks forward to the List-typed methods below.
     */
    public void onCanceled(Object o) {
        deliverData((List) o);
    }

    public void deliverResult(Object o) {
        setData((List) o);
    }

    public Object loadInBackground() {
        return loadData();
    }

    public ListLoader(Context context, Bundle args) {
        super(context);
        this.args = args;
    }

    /**
     * Retrieve the data of this Loader.
     */
    public List loadData() {
        return queryData();
    }

    public abstract List queryData();

    /**
     * Hook for processing delivered data. Does nothing by default.
     * 
     * @param data
     *            The data to process.
     */
    protected void onDataLoaded(List data) {
    }

    public void setData(List data) {
        if (isReset() && data != null) {
            onDataLoaded(data);
        }
        this.data = data;
        // The list is cached either way, but it is passed on only when isStarted() is true.
        if (isStarted()) {
            super.deliverResult(data);
        }
        if (data != null) {
            onDataLoaded(data);
        }
    }

    /**
     * A cached result is redelivered first. A new load starts when takeContentChanged() is true or nothing is
     * cached.
     */
    protected void onStartLoading() {
        if (data != null) {
            setData(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    protected void onReset() {
        super.onReset();
        onStopLoading();
        // The cache is cleared after onDataLoaded, so the next onStartLoading() starts a fresh load.
        if (data != null) {
            onDataLoaded(data);
            data = null;
        }
    }

    protected void onStopLoading() {
        cancelLoad();
    }

    public void deliverData(List data) {
        super.onCanceled(data);
        onDataLoaded(data);
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * Returns false when no args Bundle was given or it has no is_refresh key.
     */
    public boolean isRefresh() {
        return args == null ? false : args.getBoolean("is_refresh");
    }
}
