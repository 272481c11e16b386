/*
 * Checks that two sort choices written through the AppPreferences singleton, which init must set
 * up before getInstance is used, are read back by a separately constructed instance. Each value is
 * read under a different getter name than the one it was written with, so the test holds only
 * while setDownloadedSort pairs with getSortJson and setDownloadSort pairs with
 * getDownloadingSort.
 */
package com.nornevex.lite.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppPreferencesTest {

    @Test
    public void sortChoicesSurviveANewInstanceUnderBothNames() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences.init(app);
        AppPreferences.getInstance().setDownloadedSort("{\"sort\":3,\"desc\":false}");
        AppPreferences.getInstance().setDownloadSort("{\"sort\":1,\"desc\":true}");

        AppPreferences fresh = new AppPreferences(app);
        assertEquals("{\"sort\":3,\"desc\":false}", fresh.getSortJson());
        assertEquals("{\"sort\":1,\"desc\":true}", fresh.getDownloadingSort());
    }
}
