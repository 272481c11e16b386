/*
 * Runnable that, on the analytics thread, encodes a queued hit's parameters and hands them to the
 * dispatcher with its "&ht" time parsed as epoch milliseconds.
 */
package analytics;

import java.util.Map;

class QueueHitTask implements Runnable {

  final AnalyticsThread thread;
  private final Map params;

  QueueHitTask(AnalyticsThread thread, Map params) {
    this.thread = thread;
    this.params = params;
  }

  @Override
  public void run() {
    Logger.debug("nimbusThread queueToThread");
    Map encodedParams = ParamEncoder.encodeParams(params);
    // A caller-supplied "&ht" that is not numeric throws here, which disables the analytics
    // thread.
    thread.dispatcher.putHit(encodedParams,Long.valueOf(((String)params.get("&ht"))).longValue());
  }
}
