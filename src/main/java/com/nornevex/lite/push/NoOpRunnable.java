/*
 * Runnable that does nothing; performAction runs it when trackOpen is set.
 */
package com.nornevex.lite.push;

final class NoOpRunnable implements Runnable {

    @Override
    public void run() {}
    
}
