/*
 * Encodes bytes as one-line standard Base64 through android.util.Base64; the trailing '=' padding
 * is kept, since only NO_WRAP is passed.
 */
package analytics;

/**
 * Base64 on one line: the value goes into an HTTP header, where a line break would end it.
 */
class Base64 {

  static String encode(byte[] data) {
    return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
  }
}
