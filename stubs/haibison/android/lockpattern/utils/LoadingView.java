// Replacement for the lock-pattern library's loading task (haibison.android.lockpattern): an
// AsyncTask that shows a view while it runs.
package haibison.android.lockpattern.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

public abstract class LoadingView<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final View loadingView;

    public LoadingView(Context context, View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Shows the view at once, where the library's LoadingView first waits a delay and never shows
     * it if the task has already ended.
     */
    @Override
    protected void onPreExecute() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCancelled() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }
}
