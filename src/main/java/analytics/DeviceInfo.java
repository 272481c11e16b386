/*
 * Gathers device and app details for analytics: a locale tag, a persisted id with its creation
 * time, an id derived from device identifiers, the channel, the app version, phone and Android
 * ids, and a network type code. All methods are static and read through the given Context. Most
 * fall back to a fixed default when a lookup throws. HitDispatcher calls them each time it builds
 * its request header.
 */
package analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.UUID;

public class DeviceInfo {

  private static final char[] HEX_DIGITS = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Builds a lowercase language-country tag from the system configuration, falling back to the
   * default locale. For example, en and US give "en-us", a locale with no country gives just "en",
   * and an empty language gives null.
   */
  static String getLocaleTag(Context context) {
    String localeTag = null;
    Locale locale = null;
    try {
      ContentResolver c = context.getContentResolver();
      Configuration conf = new Configuration();
      Settings.System.getConfiguration(c, conf);
      if (conf.locale != null) {
        locale = conf.locale;
      } else {
        locale = Locale.getDefault();
      }
    } catch (Exception e) {
      locale = Locale.getDefault();
    }
    if (locale != null && !TextUtils.isEmpty(locale.getLanguage())) {
      StringBuilder b = new StringBuilder();
      b.append(locale.getLanguage().toLowerCase());
      if (!TextUtils.isEmpty(locale.getCountry())) {
        b.append("-").append(locale.getCountry().toLowerCase());
      }
      localeTag = b.toString();
    }
    return localeTag;
  }

  /**
   * Returns the id stored in the "beldavia_analytics" preferences, paired with the time text
   * recorded when it was created.
   */
  public static Pair<String, String> getOrCreateGuid(Context context) {
    SharedPreferences sp =
      context.getSharedPreferences("beldavia_analytics", Context.MODE_PRIVATE);
    String guid = sp.getString("GUID", "");
    Pair<String, String> pair;
    // No stored id: derive one, then store it together with the current time as its creation time.
    if (guid == null || "".equals(guid)) {
      guid = generateUuid(context);
      String now = String.valueOf(System.currentTimeMillis());
      sp.edit().putString("GUID", guid).putString("uuid_time", now).commit();
      pair = new Pair(guid, now);
    } else if (guid.length() != 36) {
      guid = generateUuid(context);
      String now = sp.getString("uuid_time", "-1");
      pair = new Pair(guid, now);
    } else {
      // A valid id with no stored time gets the current time written for it.
      String now = sp.getString("uuid_time", "-1");
      if (now == null || "-1".equals(now)) {
        now = String.valueOf(System.currentTimeMillis());
        sp.edit().putString("uuid_time", now).commit();
      }
      pair = new Pair(guid, now);
    }
    return pair;
  }

  /**
   * The UUID comes from device identifiers, so the same inputs give the same value. The high 64
   * bits are the ANDROID_ID hash. The low bits combine the device-id hash, shifted up 32, with the
   * SIM serial hash in the low 32. Appending "" turns a null into "null", so hashCode never sees
   * null; an id that cannot be read counts as "".
   */
  public static String generateUuid(Context context) {
    TelephonyManager phone = (TelephonyManager)context.getSystemService(
      Context.TELEPHONY_SERVICE);
    String deviceId = "";
    try {
      deviceId = phone.getDeviceId() + "";
    } catch (Exception e) {
      Logger.error("can't getDeviceId");
    }
    String simSerialNumber = "";
    try {
      simSerialNumber = phone.getSimSerialNumber() + "";
    } catch (Exception e) {
      Logger.error("can't getSimSerialNumber");
    }
    long firstLong = (Settings.Secure.getString(context.getContentResolver(),
      Settings.Secure.ANDROID_ID) + "").hashCode();
    long secondLong = ((long)deviceId.hashCode() << 32) | (simSerialNumber.hashCode() & 0xFFFFFFFFL);
    return new UUID(firstLong, secondLong).toString();
  }

  /**
   * Reads the "channel" key from the info.properties asset. A missing asset or a read error gives
   * "000000", and a file without the key gives null. Any other throwable is swallowed, leaving
   * whatever channel held at that point. The stream is closed whenever it was opened.
   */
  public static String getChannel(Context context) {
    InputStream in = null;
    String channel = "000000";
    try {
      AssetManager blindAssetMgr = context.getAssets();
      in = blindAssetMgr.open("info.properties");
      Properties p = new Properties();
      p.load(in);
      channel = p.getProperty("channel");
    } catch (IOException e) {
      Logger.debug("erro exists when reading  info.properties");
      e.printStackTrace();
      channel = "000000";
    } catch (Throwable e) {
    } finally {
      if (null != in) {
        try {
          in.close();
        } catch (IOException e1) {
          e1.printStackTrace();
        }
      }
    }
    return channel;
  }

  public static String getAppVersion(Context context) {
    String versionName = "";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
        context.getPackageName(), 0);
      versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * The text "isFake" is kept only when the call throws; otherwise the manager's result is
   * returned as it is.
   */
  public static String getImei(Context context) {
    TelephonyManager tm = (TelephonyManager)context.getSystemService(
      Context.TELEPHONY_SERVICE);
    String imei = "isFake";
    try {
      imei = tm.getDeviceId();
    } catch (Exception e) {
    }
    return imei;
  }

  public static String getAndroidId(Context context) {
    String aId = "no";
    try {
      aId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
    }
    return aId;
  }

  /**
   * Codes: 0 means no active connection, 1 wifi, 2 mobile, and 3 connected on some other type. The
   * mobile and wifi checks run after the availability check and override it, so a connected link
   * of any other type keeps 3.
   */
  public static int getNetworkType(Context context) {
    int type = 3;
    if (!isNetworkAvailable(context)) {
      type = 0;
    }

    if (isMobile(context)) {
      type = 2;
    } else if (isWifi(context)) {
      type = 1;
    }

    return type;
  }

  /**
   * Each network helper queries the connectivity service again, so one getNetworkType call reads
   * up to three separate snapshots.
   */
  private static NetworkInfo getActiveNetworkInfo2(Context context) {
    ConnectivityManager connManager =
      (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = connManager.getActiveNetworkInfo();
    return info;
  }

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = getActiveNetworkInfo2(context);
    return info != null && info.isConnected();
  }

  public static boolean isWifi(Context context) {
    NetworkInfo info = getActiveNetworkInfo2(context);
    // Type 1 is ConnectivityManager.TYPE_WIFI, and type 0, used in isMobile, is TYPE_MOBILE.
    return info != null && info.isConnected() && info.getType() == 1;
  }

  public static boolean isMobile(Context context) {
    NetworkInfo info = getActiveNetworkInfo2(context);
    return info != null && info.isConnected() && info.getType() == 0;
  }
}
