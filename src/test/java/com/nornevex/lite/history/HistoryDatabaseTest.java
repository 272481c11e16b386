/*
 * Uses the shared HistoryDatabase instance to check that URLs are stored, matched by prefix with
 * the newest first, counted in full with a null prefix and removed by clearHistory(null).
 * clearHistory runs first so that leftovers from an earlier test do not change the counts, and
 * close on the shared instance must leave later calls working.
 */
package com.nornevex.lite.history;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HistoryDatabaseTest {

    @Test
    public void addQueryByPrefixAndClear() {
        Application app = RuntimeEnvironment.getApplication();
        HistoryDatabase history = HistoryDatabase.getInstance(app);
        history.clearHistory(null);
        history.addHistory("http://a.example/one", "http://a.example/one");
        history.addHistory("http://b.example/", "http://b.example/");
        // one screen closing the shared instance leaves it usable for the other
        history.close();
        history.addHistory("http://a.example/two", "http://a.example/two");

        // The prefix matches the two entries of the first host, and the one added last comes
        // first.
        List<HistoryDatabase.HistoryItem> items = HistoryDatabase.getInstance(app).queryHistory("http://a.");
        assertEquals(2, items.size());
        assertEquals("http://a.example/two", items.get(0).url);
        // A null prefix returns all three entries, including the one added after close.
        assertEquals(3, history.queryHistory(null).size());

        history.clearHistory(null);
        assertEquals(0, history.queryHistory(null).size());
    }
}
