/*
 * Callbacks that switch a list screen between its rows and empty view.
 */
package com.nornevex.lite.base;

public interface ListStateListener {
    void showList();
    void showEmpty();
}
