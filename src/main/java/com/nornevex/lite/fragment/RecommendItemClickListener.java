/*
 * Acts on a tap on one recommend cell, according to the item's type. Every tap first sends
 * behavior code 3003 and hides the keyboard, and every tap ends with a "SearchHome" event whose
 * label is the keyword and whose value is the type. Types 1 and 3 show search results for the
 * keyword, and type 4 with a url opens that url; both happen only when the host is the browser
 * activity. Type 2 opens a category through CategoryOpener.
 */
package com.nornevex.lite.fragment;

import android.text.TextUtils;
import android.view.View;

import com.nornevex.lite.activity.ChromeBrowserActivity;
import com.nornevex.lite.model.RecommendKeyword;
import com.nornevex.lite.model.MediaItem;
import com.nornevex.lite.util.AnalyticsHelper;
import com.nornevex.lite.util.AppUtils;
import com.nornevex.lite.util.CategoryOpener;
import com.nornevex.lite.util.DeviceUtils;

class RecommendItemClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;

    final RecommendKeyword item;

    RecommendItemClickListener(RecommendAdapter adapter,
            RecommendKeyword item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(3003), false, false);
        DeviceUtils.hideKeyboard(adapter.fragment.getActivity(), v);
        // The checks are separate ifs rather than else-ifs, but a type matches at most one of
        // them. A type outside 1 to 4 only sends the reports.
        if ((item.getType() == 1 || item.getType() == 3)
                && adapter.fragment.getActivity() instanceof ChromeBrowserActivity) {
            ((ChromeBrowserActivity) adapter.fragment.getActivity())
                    .showSearchResults(item.getKeyword());
        }
        if (item.getType() == 2) {
            // A MediaItem is built here only to carry the url, title and type into CategoryOpener.
            MediaItem mediaItem = new MediaItem();
            // linkType carries the item type, always 2 here.
            mediaItem.linkType = item.getType();
            mediaItem.link = item.getUrl();
            mediaItem.title = item.getKeyword();
            CategoryOpener.openCategory(adapter.fragment.getActivity(), mediaItem, false);
        }
        if (item.getType() == 4
                && !TextUtils.isEmpty(item.getUrl())) {
            if (adapter.fragment.getActivity() instanceof ChromeBrowserActivity) {
                ((ChromeBrowserActivity) adapter.fragment.getActivity())
                        .openUrl(item.getUrl());
            }
            // Code 2002 is sent for any type 4 item with a url, even when the host is not the
            // browser activity and nothing opens.
            AppUtils.trackBehavior(adapter.fragment.getActivity(), String.valueOf(2002), false, false);
        }
        AnalyticsHelper.sendEvent(adapter.fragment.getActivity(),
                "SearchHome", item.getKeyword(), String
                        .valueOf(item.getType()));
    }
}
