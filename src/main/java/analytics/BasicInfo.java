/*
 * A plain holder of public string fields with no checks; any field stays null until a caller sets
 * it.
 */
package analytics;

/**
 * The device and app fields sent with every dispatch in the Basic-Info header.
 */
public class BasicInfo {
  public String appId;
  public String uid;
  public String appVersion;
  public String imei;
  public String sdkVersion;
  public String channel;
  public String locale;
  public String androidId;
  public String isp;
  public String device;
  public String networkType;
}
