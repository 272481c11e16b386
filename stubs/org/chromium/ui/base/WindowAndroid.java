// Stand-in for Chromium's org.chromium.ui.base.WindowAndroid: the window a shell draws in. The stand-in
// shell keeps no window state, so there is nothing to save or restore.
package org.chromium.ui.base;

import android.content.Context;
import android.os.Bundle;

public class WindowAndroid {

    protected final Context context;

    public WindowAndroid(Context context) {
        this.context = context;
    }

    public void saveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }
}
