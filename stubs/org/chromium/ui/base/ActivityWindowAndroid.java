// Stand-in for Chromium's org.chromium.ui.base.ActivityWindowAndroid: the WindowAndroid of an activity.
package org.chromium.ui.base;

import android.app.Activity;

public class ActivityWindowAndroid extends WindowAndroid {

    public ActivityWindowAndroid(Activity activity) {
        super(activity);
    }
}
