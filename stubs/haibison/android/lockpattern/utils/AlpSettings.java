// Replacement for the lock-pattern library's settings (haibison.android.lockpattern): the number
// of tries allowed before the lock screen gives up (Display), and the stored pattern and the
// auto-save flag (Security), kept in SharedPreferences.
package haibison.android.lockpattern.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AlpSettings {
    static final String PREFS = "lockpattern_settings";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static class Display {
        private static final String KEY_MAX_RETRIES = "max_retries";
        private static final int DEFAULT_MAX_RETRIES = 5;

        /** Returns the number of tries allowed. */
        public static int getMaxRetries(Context context) {
            return prefs(context).getInt(KEY_MAX_RETRIES, DEFAULT_MAX_RETRIES);
        }

        /** Sets the number of tries allowed. */
        public static void setMaxRetries(Context context, int maxRetries) {
            prefs(context).edit().putInt(KEY_MAX_RETRIES, maxRetries).commit();
        }
    }

    public static class Security {
        private static final String KEY_PATTERN = "pattern";
        private static final String KEY_AUTO_SAVE = "auto_save_pattern";

        /** Returns whether a created pattern is stored (auto-save). */
        public static boolean isAutoSavePattern(Context context) {
            return prefs(context).getBoolean(KEY_AUTO_SAVE, false);
        }

        /** Sets whether a created pattern is stored (auto-save). */
        public static void setAutoSavePattern(Context context, boolean autoSave) {
            prefs(context).edit().putBoolean(KEY_AUTO_SAVE, autoSave).commit();
        }

        /** Returns the stored pattern, or null when none is stored. */
        public static char[] getPattern(Context context) {
            String pattern = prefs(context).getString(KEY_PATTERN, null);
            return pattern == null ? null : pattern.toCharArray();
        }

        /** Stores the pattern; null clears it. */
        public static void setPattern(Context context, char[] pattern) {
            SharedPreferences.Editor editor = prefs(context).edit();
            if (pattern == null) {
                editor.remove(KEY_PATTERN);
            } else {
                editor.putString(KEY_PATTERN, new String(pattern));
            }
            editor.commit();
        }
    }
}
