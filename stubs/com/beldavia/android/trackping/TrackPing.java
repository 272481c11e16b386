// Stand-in for the native-ad SDK's install tracker (com.beldavia.android.trackping.TrackPing):
// there is no tracking service here, so it only logs.
package com.beldavia.android.trackping;

import android.app.Activity;
import android.util.Log;

public final class TrackPing {
    public static void report(Activity activity, String appId, String slotId) {
        Log.d("TrackPing", "report " + appId + "/" + slotId);
    }

    public static void checkAndSend(String clickDestUrl, Activity activity, String pkg, String slotId) {
        Log.d("TrackPing", "click " + pkg + " " + clickDestUrl);
    }
}
