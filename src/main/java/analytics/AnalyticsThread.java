/*
 * Runs one background worker that executes queued analytics tasks in arrival order. Callers get
 * the shared instance, and queueHit or queueDispatch wraps each request in a Runnable on an
 * unbounded blocking queue. run builds the dispatcher on the worker itself, then takes and runs
 * each task against it. A failure during setup or in any task sets disabled; after that, tasks are
 * still taken off the queue but dropped unrun.
 */
package analytics;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class AnalyticsThread extends Thread {

  private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
  volatile HitProcessor dispatcher;
  private final Context context;
  private static AnalyticsThread instance;
  private volatile boolean disabled = false;
  private volatile boolean stopped = false;
  private String appId;
  private String appName;

  /**
   * Keeps the application context when one is given, so the long-lived thread holds no
   * shorter-lived context. The thread is started before the constructor returns.
   */
  private AnalyticsThread(Context context,String appId,String appName) {
    super("NimbusThread");
    if (context != null) {
      this.context = context.getApplicationContext();
    } else {
      this.context = context;
    }
    this.appId = appId;
    this.appName = appName;
    start();
  }

  /**
   * Lazy singleton with no locking: once the instance exists, later calls return it and ignore
   * their arguments.
   */
  static AnalyticsThread getInstance(Context context,String appId,String appName) {
    if (instance == null) {
      instance = new AnalyticsThread(context,appId,appName);
    }
    return instance;
  }

  /**
   * Copies params so later changes by the caller do not reach the queued hit. It also makes sure
   * "&ht" holds a time string, defaulting to the current epoch milliseconds; QueueHitTask later
   * parses that value as a long.
   */
  public void queueHit(Map params) {
    Map newMap = new HashMap(params);
    String time = (String) params.get("&ht");
    if (time != null) {
      newMap.put("&ht", time);
    }
    if (time == null) {
      newMap.put("&ht", Long.toString(System.currentTimeMillis()));
    }

    QueueHitTask queueHitTask = new QueueHitTask(this, newMap);
    enqueue(queueHitTask);
  }

  public void queueDispatch() {
    DispatchTask dispatch = new DispatchTask(this);
    enqueue(dispatch);
  }

  void enqueue(Runnable runnable) {
    queue.add(runnable);
  }

  private String stackTraceToString(Throwable e) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    PrintStream writer = new PrintStream(output);
    e.printStackTrace(writer);
    writer.flush();
    return new String(output.toByteArray());
  }

  @Override
  public void run() {
    try {
      if (dispatcher == null) {
        dispatcher = new HitProcessor(context, this,appId,appName);
      }
    } catch (Throwable e) {
      Logger.error("Error initializing the NimbusThread: " + stackTraceToString(e));
      Logger.error("Nimbus Analytics will not start up.");
      disabled = true;
    }

    while (!stopped) {
      try {
        Runnable runnable = (Runnable)queue.take();
        if (!disabled) {
          runnable.run();
        }
      } catch (InterruptedException e) {
        Logger.debug(e.toString());
      } catch (Throwable e) {
        Logger.error("Error on NimbusThread: " + stackTraceToString(e));
        Logger.error("Nimbus Analytics is shutting down.");
        disabled = true;
      }
    }
  }
  public LinkedBlockingQueue getQueue(){
    return queue;
  }

  public Thread asThread() {
    return this;
  }
}
