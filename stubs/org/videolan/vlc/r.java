// Stand-in for VLC's application helper (obfuscated org.videolan.vlc.r): the VLC engine is not
// rebuilt; it keeps the context it is given.
package org.videolan.vlc;

import android.content.Context;

public class r {
    private static Context context;
    private static boolean initialized;

    /** Sets the application context. */
    public static void a(Context appContext) {
        context = appContext;
    }

    /** Initialises the player library. */
    public static void a() {
        initialized = context != null;
    }

    /** Trims memory on low memory. */
    public static void b() {
    }
}
