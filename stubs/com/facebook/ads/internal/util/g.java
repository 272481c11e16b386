// Stand-in for Facebook Audience Network's internal platform check (internal.util.g): whether
// https is registered with the UTF-8 content charset; always so on the Android versions here.
package com.facebook.ads.internal.util;

import android.os.Build;

public class g {
    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
