/*
 * Loads one page of a media collection for HotPlayFragment2. queryData builds a CollectionRequest.
 * On refresh it reads the cached result, and otherwise it requests the collection; both calls pass
 * the fixed argument 3 and the page number as strings. On success it reports the total page count
 * to the callback through setPageIndex and returns the items. A null result returns null and
 * leaves the callback untouched.
 */
package com.nornevex.lite.fragment;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import com.nornevex.lite.api.request.CollectionRequest;
import com.nornevex.lite.base.ListLoader;
import com.nornevex.lite.model.VideoListResult;

/**
 * Media List Loader
 */
public class MediaListLoader extends ListLoader {
    HotPlayFragment2 callback;
    Context context;
    int page;

    public MediaListLoader(Context context, HotPlayFragment2 callback, int page,
                           Bundle bundle) {
        super(context, bundle);
        this.callback = callback;
        this.context = context;
        this.page = page;
    }

    @Override
    public List queryData() {
        CollectionRequest request = CollectionRequest.create(context);
        VideoListResult result = null;
        if (isRefresh()) {
            result = (VideoListResult)request.queryCached(String.valueOf(3), String.valueOf(page));
        } else {
            result = (VideoListResult)request.requestCollection(new String[]{String.valueOf(3), String.valueOf(page)});
        }
        if (null != result) {
            callback.setPageIndex(result.getTotalPages());
            return result.getItems();
        }
        return null;
    }
}
