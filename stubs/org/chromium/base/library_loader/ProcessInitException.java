// Stand-in for Chromium's org.chromium.base.library_loader.ProcessInitException, the failure of the
// browser process start-up.
package org.chromium.base.library_loader;

public class ProcessInitException extends Exception {

    /**
     * Takes a message here, while Chromium's takes an int error code.
     */
    public ProcessInitException(String message) {
        super(message);
    }
}
