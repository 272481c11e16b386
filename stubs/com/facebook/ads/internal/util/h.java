// Stand-in for Facebook Audience Network's internal user-agent source (internal.util.h): the
// system's http.agent, or the Android release when it has none.
package com.facebook.ads.internal.util;

import android.content.Context;
import android.os.Build;

import com.facebook.ads.internal.e;

public class h {
    public static String a(Context context, e config) {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android " + Build.VERSION.RELEASE;
    }
}
