/*
 * Sends a batch of hits to a configured endpoint as one HTTP POST, but no more often than an
 * interval the server sets. dispatchHits reads the last successful send time and the interval from
 * shared preferences. It then posts a JSON body of the hits with a Basic-Info header of device
 * details. On an HTTP 200 reply it stores the new interval and send time. Header values come fresh
 * from DeviceInfo on every send, through collectBasicInfo, fillParams and encodeParams.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * HitDispatchers are responsible for sending hits to its destination.
 */
public class HitDispatcher {

	private final HttpClient httpClient;
	private final Context context;
	private SessionInfo infoProvider;
	private String endpoint;
	private String appId;

	/**
	 * Stores the application context rather than the caller's, so this long-lived object keeps no
	 * shorter-lived context.
	 */
	HitDispatcher(HttpClient httpClient, SessionInfo infoProvider, Context context, String endPoint,String appId) {
		this.context = context.getApplicationContext();
		this.httpClient = httpClient;
		this.infoProvider = infoProvider;
		this.appId = appId;
		this.endpoint = endPoint;
	}

	HitDispatcher(HttpClient httpClient, Context context,String endPoint,String appId) {
		this(httpClient, SessionInfo.getInstance(context,endPoint, appId), context, endPoint,appId);
	}

	/*
	 * Find out if it has connectivity.
	 */
	public boolean isConnected() {
		ConnectivityManager cm =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
		return isConnected;
	}

	/**
	 * Each call builds a new client with 20-second connect and read timeouts, routed through the
	 * system default proxy selector. dispatchHits shuts it down after its request.
	 */
	HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
			httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		return httpClient;
	}

	/**
	 * Returns true only when the POST is answered with HTTP 200 and a body that parses as a JSON
	 * object. A null list, a call inside the interval, any other status, or a failed request
	 * returns false and leaves the stored time and interval unchanged.
	 */
	public boolean dispatchHits(List<Hit> hits) {
		boolean ret = false;
		if (hits == null) {
			return ret;
		}

		Context con = context;
		SharedPreferences sp = con.getSharedPreferences("beldavia_analytics", Context.MODE_PRIVATE);
		// With no successful send recorded, the interval is forced to 1000 ms, so any non-null
		// batch is sent. After a send at time t with 30000 stored, calls before t plus 30000 ms
		// return false without making a request.
		long time = sp.getLong("dispatch_lastime", 0L);
		long interval = sp.getLong("dispatch_interval", 1000L);
		if (time <= 0L) {//从未分发成功过
			interval = 1000L;
		}
		//符合最新的分发周期
		if (System.currentTimeMillis() - time > interval) {
			HttpClient httpClient = createHttpClient();
			HttpPost post = new HttpPost(endpoint);
			post.addHeader("Basic-Info", buildBasicInfoHeader());
			try {
				StringEntity entity = new StringEntity(buildPayload(hits).toString());
				post.setEntity(entity);
				HttpResponse response = httpClient.execute(post);
				if (response != null) {
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					if (statusCode == HttpStatus.SC_OK) {
						Log.e("SelfAnalytics", "has response");
						String result = EntityUtils.toString(response.getEntity(), "UTF-8");
						JSONObject result_data = new JSONObject(result);
						if (result_data != null) {
							// The server's "interval" is in seconds, so "30" becomes 30000 ms. A
							// missing or non-numeric value counts as one second.
							interval = result_data.optLong("interval", 1L)
								* 1000L;
						} else {
							interval = 1000L;
						}

						//更新Interval
						SharedPreferences.Editor editor = sp.edit();
						// Caps the stored interval at one day (86400000 ms). For example, a reply
						// of 100000 seconds stores 86400000.
						editor.putLong("dispatch_interval",
							(interval < 86400000L) ? interval
								: 86400000L);
						editor.putLong("dispatch_lastime", System.currentTimeMillis());
						editor.commit();
						ret = true;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Releases this call's client connections whether the request succeeded or threw.
				httpClient.getConnectionManager().shutdown();
			}
		}

		return ret;
	}

	/**
	 * Puts the JSON of each non-null hit into an array under "analyticsData". Null entries are
	 * skipped, and an empty list gives an empty array.
	 */
	private Object buildPayload(List<Hit> hits) {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < hits.size(); i++) {
			Hit hit = hits.get(i);
			if (hit != null) {
				arr.put(hit.toJson());
			}
		}
		JSONObject payload = new JSONObject();
		try {
			payload.put("analyticsData", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return payload;
	}

	/**
	 * The header is the Base64 of key=value pairs joined by "&", with each key and value passed
	 * through ParamEncoder. Pair order follows HashMap iteration, so it is not fixed.
	 */
	private String buildBasicInfoHeader() {
		Map<String, String> basic_params = new HashMap();
		fillParams(basic_params, collectBasicInfo());
		return encodeParams(basic_params);
	}

	/**
	 * A null map or info only logs an error and leaves the map unchanged. The appid value comes
	 * from this dispatcher's field, not from info.
	 */
	private void fillParams(Map<String, String> map, BasicInfo info) {
		if (map == null) {
			Logger.error("when fill params into the Map,Map cannot be null");
		} else if (info == null) {
			Logger.error("when fill params into the Map,BasicInfo cannot be null");
		} else {
			map.put("appid", appId);
			map.put("uid", info.uid);
			map.put("mv", info.appVersion);
			map.put("imei", info.imei);
			map.put("av", info.sdkVersion);
			map.put("cid", info.channel);
			map.put("locale", info.locale);
			map.put("aid", info.androidId);
			map.put("isp", info.isp);
			map.put("device", info.device);
			map.put("ctype", info.networkType);
		}
	}

	private String encodeParams(Map map) {
		List<String> paramsList = new ArrayList(map.size());

		for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
			paramsList.add(new StringBuilder(
				ParamEncoder.encode((String) entry.getKey()))
				.append("=")
				.append(ParamEncoder.encode((String) entry.getValue()))
				.toString());
		}

		String basic_string =  TextUtils.join("&", paramsList);

		Logger.debug("dispatch basic info header:" + Base64.encode(basic_string.getBytes()));
		return Base64.encode(basic_string.getBytes());
	}

	/**
	 * Gathers every field anew on each dispatch, including a preferences read for uid and an asset
	 * read for channel. isp is always the literal text "isp".
	 */
	private BasicInfo collectBasicInfo() {
		BasicInfo info = new BasicInfo();
		info.appId = appId;
		info.uid = DeviceInfo.getOrCreateGuid(context).first;
		info.appVersion = DeviceInfo.getAppVersion(context);
		info.imei = DeviceInfo.getImei(context);
		info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
		info.channel = DeviceInfo.getChannel(context);
		info.locale = DeviceInfo.getLocaleTag(context);
		info.androidId = DeviceInfo.getAndroidId(context);
		info.isp = "isp";
		info.device = Build.DEVICE;
		info.networkType = String.valueOf(DeviceInfo.getNetworkType(context));
		return info;
	}
}
