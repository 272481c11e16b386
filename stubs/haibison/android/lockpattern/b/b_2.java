// Replacement for the lock-pattern library's display settings (haibison.android.lockpattern,
// obfuscated b.b): the number of tries allowed before the lock screen gives up.
package haibison.android.lockpattern.b;

import android.content.Context;

public class b_2 {
    private static final String KEY_MAX_RETRIES = "max_retries";
    private static final int DEFAULT_MAX_RETRIES = 5;

    /** Returns the number of tries allowed. */
    public static int c(Context context) {
        return c.prefs(context).getInt(KEY_MAX_RETRIES, DEFAULT_MAX_RETRIES);
    }

    /** Sets the number of tries allowed. */
    public static void c(Context context, int maxRetries) {
        c.prefs(context).edit().putInt(KEY_MAX_RETRIES, maxRetries).commit();
    }
}
