/*
 * Copies the caller's params into a fresh map and adds the event id; build returns a new copy on
 * each call.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the params of one event hit: the event id under "event", beside the caller's params.
 */
public class HitBuilder {

  private final Map params = new HashMap();

  private HitBuilder(String eventId, Map params) {
    if (params != null) {
      this.params.putAll(params);
    }
    // Put after the copy, so a caller param named "event" is replaced by eventId.
    this.params.put("event", eventId);
  }

  public static HitBuilder create(String eventId, Map params) {
    return new HitBuilder(eventId, params);
  }

  public Map build() {
    return new HashMap(params);
  }
}
