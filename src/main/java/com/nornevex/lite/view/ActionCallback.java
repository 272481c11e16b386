/*
 * The one method takes no arguments, so the implementer must reread its own data when it is
 * called.
 */
package com.nornevex.lite.view;

/**
 * Told when a dialog has changed a download, so the list can show it again.
 */
public interface ActionCallback {
    void onDataChanged();
}
