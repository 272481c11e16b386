/*
 * Queued task that calls the dispatcher's dispatch on the analytics thread.
 */
package analytics;

class DispatchTask implements Runnable {

  final AnalyticsThread thread;

  DispatchTask(AnalyticsThread thread) {
    this.thread = thread;
  }

  @Override
  public void run() {
    thread.dispatcher.dispatch();
  }
}
