/*
 * Keeps the first endpoint and app id passed to getInstance for the rest of the process.
 */
package analytics;

import android.content.Context;

/**
 * The endpoint and app id of the current analytics session, one per process.
 */
class SessionInfo {

  private static SessionInfo instance;

  final String endPoint;
  final String appId;

  private SessionInfo(String endPoint, String appId) {
    this.endPoint = endPoint;
    this.appId = appId;
  }

  static synchronized SessionInfo getInstance(Context context, String endPoint, String appId) {
    // Later calls get this first instance back, and the endpoint and app id they pass have no
    // effect.
    if (instance == null) {
      instance = new SessionInfo(endPoint, appId);
    }
    return instance;
  }
}
