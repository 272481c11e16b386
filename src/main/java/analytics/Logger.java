/*
 * Writes error and debug messages to the Android log, all under one fixed tag so they can be
 * filtered together.
 */
package analytics;

import android.util.Log;

/**
 * Log output of the analytics client, under one tag.
 */
class Logger {

  private static final String TAG = "NimbusAnalytics";

  static void error(String msg) {
    Log.e(TAG, msg);
  }

  static void debug(String msg) {
    Log.d(TAG, msg);
  }
}
