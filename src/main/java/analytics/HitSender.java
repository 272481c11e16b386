package analytics;

import java.util.Map;

/**
 * HitSender is the class to be extended to provide a hit send policy for
 * hit dispatch.
 * <p/>
 * HitSender's send() method is to be called on users calling
 * Tracker.send();
 */
public abstract class HitSender {

  /**
   * The package-private constructor limits subclasses to this package.
   */
  HitSender() {}

  abstract void send(Map params);
}
