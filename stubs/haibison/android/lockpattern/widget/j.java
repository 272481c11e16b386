// Replacement for the lock-pattern library's display mode (haibison.android.lockpattern,
// obfuscated widget.j): how LockPatternView colours the drawn pattern.
package haibison.android.lockpattern.widget;

public enum j {
    Correct, Animate, Wrong
}
