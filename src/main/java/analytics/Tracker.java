/*
 * Merges global parameters with each hit's own and passes the result to the HitSender. track first
 * builds the hit map from an event id and its parameters.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

  private final Map globalParams = new HashMap();
  private final HitSender sender;

  public Tracker(HitSender sender) {
    this.sender = sender;
  }

  public void track(String eventId, Map params) {
    Map event = HitBuilder.create(eventId, params).build();
    send(event);
  }

  /**
   * Hit values win over global ones on duplicate keys because they are put second. A null
   * hitParams sends the globals alone.
   */
  public void send(Map hitParams) {
    Map paramsToSend = new HashMap();
    paramsToSend.putAll(globalParams);
    if (hitParams != null) {
      paramsToSend.putAll(hitParams);
    }

    Logger.debug("tracker send");
    sender.send(paramsToSend);
  }

}
