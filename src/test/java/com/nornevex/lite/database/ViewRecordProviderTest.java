/*
 * Checks that the view-record content provider finds inserted records by VIDEO_ID and supports a
 * trim pattern: select the lowest _id rows, then delete them. Rows are written and read through
 * the application's ContentResolver. count runs a query with an optional where clause and closes
 * its cursor.
 */
package com.nornevex.lite.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewRecordProviderTest {

    /**
     * Returns how many rows match where; a null where matches every row.
     */
    private static int count(ContentResolver resolver, String where) {
        Cursor cursor = resolver.query(ViewRecordProvider.CONTENT_URI, null, where, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void viewedMarkIsFoundAgainAndOldestAreTrimmedFirst() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // VIDEO_ID 7, 8 and 9 are inserted in that order; the later delete shows the VIDEO_ID 7
        // row holds the lowest _id.
        for (int id = 7; id <= 9; id++) {
            ContentValues values = new ContentValues();
            values.put("VIDEO_ID", id);
            values.put("LAST_MODI", System.currentTimeMillis());
            resolver.insert(ViewRecordProvider.CONTENT_URI, values);
        }
        assertEquals(1, count(resolver, "VIDEO_ID = 8"));
        assertEquals(0, count(resolver, "VIDEO_ID = 10"));

        // SyncService's trim query: the lowest _id first, limited in the sort order
        Cursor oldest = resolver.query(ViewRecordProvider.CONTENT_URI, new String[] {"_id"},
                null, null, "_id ASC LIMIT 2");
        // The LIMIT rides in the sort-order argument, and 2 of the 3 rows come back. Only the
        // first one, the lowest _id, is deleted, which removes VIDEO_ID 7 and leaves 2 rows.
        assertEquals(2, oldest.getCount());
        oldest.moveToFirst();
        resolver.delete(ViewRecordProvider.CONTENT_URI, "_id in (?)",
                new String[] {String.valueOf(oldest.getLong(0))});
        oldest.close();
        assertEquals(0, count(resolver, "VIDEO_ID = 7"));
        assertEquals(2, count(resolver, null));
    }
}
