// Stand-in for Chromium's org.chromium.content.browser.BrowserStartupController: there are no browser
// processes to start here, so the start succeeds on the main thread's next turn, as the real one reports it.
package org.chromium.content.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.chromium.base.library_loader.ProcessInitException;

public class BrowserStartupController {

    public interface StartupCallback {
        void onSuccess(boolean alreadyStarted);

        void onFailure();
    }

    private static BrowserStartupController instance;

    private boolean started;

    public static BrowserStartupController get(Context context) {
        if (instance == null) {
            instance = new BrowserStartupController();
        }
        return instance;
    }

    /**
     * Never throws and never calls onFailure here, whereas Chromium reports a failed start through
     * onFailure.
     */
    public void startBrowserProcessesAsync(final StartupCallback callback) throws ProcessInitException {
        final boolean alreadyStarted = started;
        started = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(alreadyStarted);
            }
        });
    }
}
