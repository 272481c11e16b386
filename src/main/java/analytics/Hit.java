/*
 * Holds one hit read back from the store by HitProcessor.loadHits and turns it into the JSON
 * object that is sent for it.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One stored hit: its row id, its encoded params and the time it was made.
 */
class Hit {

  final long id;
  private final Map params;
  private final long time;

  Hit(long id, Map params, long time) {
    this.id = id;
    this.params = params;
    this.time = time;
  }

  /**
   * The params as one JSON object with the hit time under "time". Keys starting with "&" are the
   * client's own markers and are left out.
   */
  JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      for (Object key : params.keySet()) {
        // A key such as "&x" is dropped; every other key is copied with its value as stored.
        if (!key.toString().startsWith("&")) {
          json.put(key.toString(), params.get(key));
        }
      }
      // Put after the params, so a param also named "time" is overwritten by the hit time.
      json.put("time", time);
    } catch (JSONException e) {
      // A failure stops the copy: the object keeps the keys put so far and may lack "time".
      Logger.error("bad hit param: " + e);
    }
    return json;
  }
}
