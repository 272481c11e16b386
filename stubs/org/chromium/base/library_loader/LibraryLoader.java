// Stand-in for Chromium's org.chromium.base.library_loader.LibraryLoader: there is no native library to
// load here (the content shell is a plain stand-in, see content_shell.Shell), so initializing always succeeds.
package org.chromium.base.library_loader;

public class LibraryLoader {

    public static void ensureInitialized() throws ProcessInitException {
    }
}
