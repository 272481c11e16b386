// Replacement for the lock-pattern library's pattern encrypter: turns a drawn pattern into the
// stored characters and back. The app configures none, so LockPatternActivity keeps it null.
package haibison.android.lockpattern.b;

import android.content.Context;

import java.util.List;

public interface Encrypter {
    List a(Context context, char[] pattern);

    char[] a(Context context, List pattern);
}
