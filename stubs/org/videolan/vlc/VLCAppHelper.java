// Stand-in for VLC's application helper: the VLC engine is not rebuilt; it keeps the context it
// is given.
package org.videolan.vlc;

import android.content.Context;

public class VLCAppHelper {
    private static Context context;
    private static boolean initialized;

    /** Sets the application context. */
    public static void setAppContext(Context appContext) {
        context = appContext;
    }

    /** Initialises the player library. */
    public static void init() {
        initialized = context != null;
    }

    /** Trims memory on low memory. */
    public static void onLowMemory() {
    }
}
