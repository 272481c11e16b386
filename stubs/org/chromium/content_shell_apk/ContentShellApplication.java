// Stand-in for Chromium's ContentShellApplication: the content shell's engine is not rebuilt; it
// is a plain Application.
package org.chromium.content_shell_apk;

import android.app.Application;

public class ContentShellApplication extends Application {
}
