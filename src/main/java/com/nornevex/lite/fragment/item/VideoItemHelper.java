/*
 * Opens videos and keeps the per-video view records that the binders use to grey out watched
 * items. openVideo launches the page, marks the item viewed in memory and in ViewRecordProvider,
 * and logs a scan event. hasViewRecord and insertViewRecord query that provider by VIDEO_ID.
 */
package com.nornevex.lite.fragment.item;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.nornevex.lite.database.ViewRecordProvider;
import com.nornevex.lite.model.VideoItem;
import com.nornevex.lite.util.BrowserLauncher;
import com.nornevex.stats.NorneVexBootstrap;

import java.util.HashMap;

public class VideoItemHelper {

    public static void openVideo(Activity activity, VideoItem item) {
        // Any hqType above 0 sets the boolean flag.
        BrowserLauncher.openPage(activity, item.getHqType() > 0, item.getUrl(), item.getId(), item.getTitle(), item.getImageUrl());
        if (item.getViewState() == 0) {
            boolean has = hasViewRecord(activity, item.getId());
            if (!has) {
                // Setting state 1 on the shared item makes the binders treat it as watched on
                // their next bind without a database lookup.
                item.setViewState(1);
                insertViewRecord(activity, item.getId());
            }
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("videoid", String.valueOf(item.getId()));
        map.put("sourceid", String.valueOf(-5));
        NorneVexBootstrap.getInstance(activity).onEvent("scan", map);
    }

    public static boolean hasViewRecord(Context context, int videoId) {
        String where = "VIDEO_ID = " + videoId;
        Cursor c = context.getContentResolver().query(ViewRecordProvider.CONTENT_URI, null, where, null, null);
        // A null cursor counts as not viewed.
        boolean viewed = (c != null) && c.getCount() > 0;
        if (c != null) {
            c.close();
        }
        return viewed;
    }

    public static void insertViewRecord(Context context, int videoId) {
        String where = "VIDEO_ID = " + videoId;
        Cursor c = context.getContentResolver().query(ViewRecordProvider.CONTENT_URI, null, where, null, null);
        // Inserts only when no row exists, so repeated opens keep one record per video with its
        // first LAST_MODI time.
        if ( c == null || c.getCount() <= 0) {
            ContentValues values = new ContentValues();
            values.put("VIDEO_ID", videoId);
            values.put("LAST_MODI", System.currentTimeMillis());
            context.getContentResolver().insert(ViewRecordProvider.CONTENT_URI, values);
        }
        if (c != null) {
            c.close();
        }
    }

}
