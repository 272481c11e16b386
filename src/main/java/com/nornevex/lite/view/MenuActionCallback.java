/*
 * The calls carry no id, so which download is meant must come from elsewhere, such as the
 * ActionMenu's getSelectedId.
 */
package com.nornevex.lite.view;

/**
 * Answers of the ActionMenu: onPauseRequested when the user confirms, onStartRequested when the
 * user cancels.
 */
public interface MenuActionCallback {
    void onStartRequested();

    void onPauseRequested();
}
