/*
 * Passes the ActionMenu's start and pause requests straight to the owning DownloadBaseFragment's
 * onStartRequested and onPauseRequested hooks.
 */
package com.nornevex.lite.base;

import com.nornevex.lite.view.MenuActionCallback;

class DialogCallback implements MenuActionCallback {

    final DownloadBaseFragment fragment;

    DialogCallback(DownloadBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStartRequested() {
        fragment.onStartRequested();
    }

    @Override
    public void onPauseRequested() {
        fragment.onPauseRequested();
    }
}
