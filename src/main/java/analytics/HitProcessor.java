/*
 * Stores encoded hits as rows of a SQLite table and sends them in one batch. putHit writes a row
 * holding the params as JSON text plus the hit time. dispatch reads every row in _id order, passes
 * the rows as Hit objects to HitDispatcher, and deletes exactly those rows, only when dispatchHits
 * reports success. The collector URL is read once in the constructor; while it is missing, nothing
 * is sent and rows keep piling up.
 */
package analytics;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the hits in a database until they are sent, so that hits queued between two dispatches
 * (or before the app ends) are not lost. The collector's URL is the app's setting, the meta-data
 * ANALYTICS_ENDPOINT of its manifest.
 */
class HitProcessor extends SQLiteOpenHelper {

  static final String ENDPOINT_KEY = "ANALYTICS_ENDPOINT";
  private static final String TABLE = "hits";

  private final Context context;
  private final String appId;
  private final String endpoint;

  HitProcessor(Context context, AnalyticsThread thread, String appId, String appName) {
    // onCreate builds the table only the first time this database file is opened.
    super(context, "analytics_hits.db", null, 1);
    this.context = context;
    this.appId = appId;
    this.endpoint = readEndpoint(context);
  }

  private static String readEndpoint(Context context) {
    try {
      ApplicationInfo info = context.getPackageManager().getApplicationInfo(
        context.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      // A missing meta-data bundle or key gives null, and then dispatch keeps every hit.
      return metaData != null ? metaData.getString(ENDPOINT_KEY) : null;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    db.execSQL("CREATE TABLE " + TABLE
      + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, params TEXT, time INTEGER)");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }

  void putHit(Map encodedParams, long hitTimeMs) {
    ContentValues values = new ContentValues();
    // The whole map is stored as one JSON text; loadHits reads each value back with getString, so
    // every value comes back as a string.
    values.put("params", new JSONObject(encodedParams).toString());
    values.put("time", hitTimeMs);
    getWritableDatabase().insert(TABLE, null, values);
  }

  /**
   * Sends every stored hit and deletes them once the collector has taken them.
   */
  void dispatch() {
    if (endpoint == null) {
      Logger.error("no " + ENDPOINT_KEY + " meta-data: hits are kept");
      return;
    }
    List<Hit> hits = loadHits();
    if (hits.isEmpty()) {
      return;
    }
    // The deletes run only after dispatchHits returns true; on false the same rows are sent again
    // at the next dispatch.
    if (new HitDispatcher(null, context, endpoint, appId).dispatchHits(hits)) {
      SQLiteDatabase db = getWritableDatabase();
      // Rows are deleted one by one by id, so hits stored after loadHits ran stay in the table for
      // the next dispatch.
      for (Hit hit : hits) {
        db.delete(TABLE, "_id = ?", new String[] {String.valueOf(hit.id)});
      }
    }
  }

  private List<Hit> loadHits() {
    List<Hit> hits = new ArrayList<Hit>();
    // Ordered by _id so hits go out in the order they were stored; columns 0, 1 and 2 are _id,
    // params and time, as created in onCreate.
    Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
    try {
      while (cursor.moveToNext()) {
        JSONObject json = new JSONObject(cursor.getString(1));
        Map params = new HashMap();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
          String key = keys.next();
          params.put(key, json.getString(key));
        }
        hits.add(new Hit(cursor.getLong(0), params, cursor.getLong(2)));
      }
    } catch (JSONException e) {
      Logger.error("unreadable stored hit: " + e);
    } finally {
      cursor.close();
    }
    return hits;
  }
}
