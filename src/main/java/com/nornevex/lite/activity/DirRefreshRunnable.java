/*
 * Posted by DirFileObserver to rebuild the chooser's directory list; it reaches the activity
 * through the observer's field.
 */
package com.nornevex.lite.activity;

class DirRefreshRunnable implements Runnable {
    final DirFileObserver parent;
    
    DirRefreshRunnable(final DirFileObserver parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.activity.refreshDirList();
    }
}
