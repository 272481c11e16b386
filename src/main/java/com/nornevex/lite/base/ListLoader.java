package com.nornevex.lite.base;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * Base loader that loads a list of data and keeps the last loaded result.
 */
public abstract class ListLoader extends android.support.v4.content.a_2 {
    protected Bundle args;

    protected List data;

    /**
     * These untyped hooks forward to the List-typed methods below.
     */
    public void a(Object o) {
        deliverData((List) o);
    }

    public void b(Object o) {
        setData((List) o);
    }

    public Object d() {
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
        if (j() && data != null) {
            onDataLoaded(data);
        }
        this.data = data;
        // The list is cached either way, but it is passed on only when h() is true.
        if (h()) {
            super.b(data);
        }
        if (data != null) {
            onDataLoaded(data);
        }
    }

    /**
     * A cached result is redelivered first. A new load starts when u() is true or nothing is
     * cached.
     */
    protected void l() {
        if (data != null) {
            setData(data);
        }

        if (u() || data == null) {
            n();
        }
    }

    protected void t() {
        super.t();
        p();
        // The cache is cleared after onDataLoaded, so the next l() starts a fresh load.
        if (data != null) {
            onDataLoaded(data);
            data = null;
        }
    }

    protected void p() {
        m();
    }

    public void deliverData(List data) {
        super.a(data);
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
