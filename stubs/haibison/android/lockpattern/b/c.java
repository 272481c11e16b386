// Replacement for the lock-pattern library's security settings (haibison.android.lockpattern,
// obfuscated b.c): the stored pattern and the auto-save flag, kept in SharedPreferences.
package haibison.android.lockpattern.b;

import android.content.Context;
import android.content.SharedPreferences;

public class c {
    static final String PREFS = "lockpattern_settings";
    private static final String KEY_PATTERN = "pattern";
    private static final String KEY_AUTO_SAVE = "auto_save_pattern";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns whether a created pattern is stored (auto-save). */
    public static boolean a(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_SAVE, false);
    }

    /** Sets whether a created pattern is stored (auto-save). */
    public static void a(Context context, boolean autoSave) {
        prefs(context).edit().putBoolean(KEY_AUTO_SAVE, autoSave).commit();
    }

    /** Returns the stored pattern, or null when none is stored. */
    public static char[] b(Context context) {
        String pattern = prefs(context).getString(KEY_PATTERN, null);
        return pattern == null ? null : pattern.toCharArray();
    }

    /** Stores the pattern; null clears it. */
    public static void a(Context context, char[] pattern) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (pattern == null) {
            editor.remove(KEY_PATTERN);
        } else {
            editor.putString(KEY_PATTERN, new String(pattern));
        }
        editor.commit();
    }
}
