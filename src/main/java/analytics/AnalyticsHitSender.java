/*
 * Hands each hit of a Tracker to the AnalyticsThread that getInstance returns. send queues the
 * hit's params and dispatch queues a send of what is stored, so no storage or network work runs on
 * the caller's thread here.
 */
package analytics;

import android.content.Context;

import java.util.Map;

/**
 * The HitSender of a Tracker: each hit is queued on the analytics worker thread, which stores
 * it; dispatch() has the worker send what is stored.
 */
public class AnalyticsHitSender extends HitSender {

  private final AnalyticsThread thread;

  public AnalyticsHitSender(Context context, String appId, String appName) {
    thread = AnalyticsThread.getInstance(context, appId, appName);
  }

  @Override
  void send(Map params) {
    thread.queueHit(params);
  }

  public void dispatch() {
    thread.queueDispatch();
  }
}
