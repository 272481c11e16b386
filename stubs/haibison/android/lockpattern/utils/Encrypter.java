// Replacement for the lock-pattern library's pattern encrypter: turns a drawn pattern into the
// stored characters and back. The app configures none, so LockPatternActivity keeps it null.
package haibison.android.lockpattern.utils;

import android.content.Context;

import java.util.List;

public interface Encrypter {
    char[] encrypt(Context context, List pattern);

    List decrypt(Context context, char[] encryptedPattern);
}
