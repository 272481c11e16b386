// Replacement for the lock-pattern library's pattern listener (haibison.android.lockpattern,
// obfuscated widget.k), called by LockPatternView while a pattern is drawn.
package haibison.android.lockpattern.widget;

import java.util.List;

public interface k {
    /** The pattern was started. */
    void a();

    /** The pattern was cleared. */
    void b();

    /** The pattern was finished: the cells in order. */
    void a(List pattern);

    /** A cell was added to the pattern. */
    void b(List pattern);
}
