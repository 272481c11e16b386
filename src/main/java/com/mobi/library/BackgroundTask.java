package com.mobi.library;

import android.os.AsyncTask;

/**
 * The AsyncTask the app's background jobs (update check, categories, search home) extend.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
