/*
 * Form-encodes each hit value with URLEncoder before it is stored.
 */
package analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL-encodes hit values (UTF-8), so that any text survives the Latin-1 request body and the
 * Basic-Info header.
 */
class ParamEncoder {

  /**
   * Returns a new map with the same keys and every value encoded. A null value becomes "".
   */
  static Map encodeParams(Map params) {
    Map encoded = new HashMap();
    for (Object key : params.keySet()) {
      Object value = params.get(key);
      // Values of any type go through toString, so the number 3 becomes "3"; a space becomes "+",
      // as URLEncoder form-encodes.
      encoded.put(key, encode(value == null ? null : value.toString()));
    }
    return encoded;
  }

  static String encode(String value) {
    if (value == null) {
      return "";
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Java guarantees UTF-8 support, so this fallback to the raw text does not run in practice.
      return value;
    }
  }
}
