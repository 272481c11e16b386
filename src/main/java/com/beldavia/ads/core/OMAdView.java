/*
 * Fetches ads for one placement from an ad server, renders them as child views of this
 * RelativeLayout, and reports the result to an OMAdListener. A constructor splits the key into an
 * app id and a position id and captures the WebView user agent. loadAd then queues a request on a
 * single background thread, which builds the query URL, reads the JSON reply and turns each entry
 * into an AdInfo with its image. The parsed list is posted to the handler, where putImageView
 * picks a layout by the resolved ad type and, for custom ads, by position, then calls onCompleted
 * or onFailed. Taps on rendered ads go through handleClick, which calls onClicked and then opens
 * the ad's target.
 */
package com.beldavia.ads.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldavia.ads.DimenRes;
import com.beldavia.ads.DrawableRes;
import com.beldavia.ads.IdRes;
import com.beldavia.ads.IntegerRes;
import com.beldavia.ads.LayoutRes;
import com.beldavia.ads.StringRes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OMAdView extends RelativeLayout {

	/**
	 * Set by parseKey from the part of the key before the first dash, or from the whole key when
	 * it has no dash; sent as the appid query value.
	 */
	String appId;
	/**
	 * Sent as the sessionid query value; String.format writes a null one as the text "null", so
	 * call setSessionid before loadAd to send a real value.
	 */
	String sessionid;
	String key;
	/**
	 * Starts as the constructor argument; getAdType overwrites it with the type parseType
	 * resolves, so OM_TYPE_CUSTOM is replaced by the position's type when one is mapped.
	 */
	int adType;
	/**
	 * Parsed from the part of the key after the first dash; stays 0 when the key has no dash, and
	 * 0 matches no position constant.
	 */
	int adPositionId;
	/**
	 * Holds the last value chosen by getAdSize; a type that matches no case leaves it unchanged.
	 */
	private String size;
	Context mContext;
	/**
	 * The list built by the latest parseAdsList call, assigned on the worker thread.
	 */
	List adInfoLists;
	private OMAdListener adListener;
	/**
	 * When true, custom image ads get the home item padding on their left, top and right sides.
	 */
	private boolean isAddPadding = true;
	String adTitle;
	String adId;
	String adplat;
	String LOG_TAG = "OMAdView";
	// ad positon
	public static final int OM_POSITION_HOME_RECOMMEND = 100002;
	public static final int OM_POSITION_APPDETAIL_RECOMMEND_FOR_YOU = 100005;
	public static final int OM_POSITION_APPDETAIL_RECOMMEND = 100006;
	/**
	 * These home image positions resolve to OM_TYPE_BIG_IMG; the server is asked for 1024*500, but
	 * the view sizes the image from calculateSize.
	 */
	public static final int OM_POSITION_HOME_IMAGE1 = 1000011;
	public static final int OM_POSITION_HOME_IMAGE2 = 1000012;
	public static final int OM_POSITION_HOME_IMAGE3 = 1000013;
	public static final int OM_POSITION_HOME_IMAGE4 = 1000014;
	public static final int OM_POSITION_HOME_CENTER_IMG = 100003;
	public static final int OM_POSITION_LAUNCH = 100010;
	public static final int OM_POSITION_APPLIST1 = 1000041;
	public static final int OM_POSITION_APPLIST2 = 1000042;
	public static final int OM_POSITION_SEARCH_RESULT_LIST = 100007;
	public static final int OM_POSITION_UNINSTALL = 100011;
	public static final int OM_POSITION_NOT_FOUND = 100008;
	public static final int OM_POSITION_EXIST = 100009;

	// ad view type
	public static final int OM_TYPE_BANNER = 200001;
	public static final int OM_TYPE_HORIZONTAL_MRECT = 200002;
	public static final int OM_TYPE_VERTICAL_MRECT = 200003;
	public static final int OM_TYPE_INTERSTITIAL = 200004;
	public static final int OM_TYPE_FULL_SCREEN = 200005;
	public static final int OM_TYPE_BIG_IMG = 200007;
	public static final int OM_TYPE_SEARCH_TEXT = 200008;
	public static final int OM_TYPE_ICON_TEXT = 200009;
	/**
	 * A placeholder type: parseType replaces it with a concrete type chosen by adPositionId, and a
	 * position it doesn't map keeps 22 and requests 320*50.
	 */
	public static final int OM_TYPE_CUSTOM = 22;
	
	/**
	 * Requests 640*1136, but putImageView has no case for it, so a reply for this type adds no
	 * views and fires no callback.
	 */
	public static final int	OM_TYPE_INSERTION = 20006;

	/**
	 * Matched against each entry's opentype in handleClick.
	 */
	public static final int OPEN_TYPE_MARKET_DETAIL = 1;
	public static final int OPEN_TYPE_MARKET_DOWNLOAD = 2;
	public static final int OPEN_TYPE_BROWSER = 3;
	public static final int OPEN_TYPE_GOOGLE_MARKET_DETAIL = 4;
	
	public static final String DEFAULT_OPEN_URL = "http://www.ads.example";
	/**
	 * The nine placeholders are filled in order in RequestAds.run: app id, position id, resolved
	 * type, size string, session id, encoded user agent, platform, version name and version code.
	 */
	private static final String AD_SERVER_URL = "http://ad-server.example/ads?appid=%s&pid=%s&type=%s&size=%s&sessionid=%s&ua=%s&adplat=%s&v=%s&vc=%s";

	/**
	 * The meta-data name that getAdWhirlKey reads from the manifest.
	 */
	private static final String OMAD_KEY = "OMAD_KEY";
	private static final String OMADVIEW_VESIONNAME = "1.1";
	private static final int OMADVIEW_VESIONCODE = 11;


	/**
	 * Created during field initialization, so it binds to the looper of the thread that constructs
	 * the view, and construction on a thread without a Looper throws; rendering and failure
	 * callbacks are posted through it.
	 */
	public final Handler handler = new Handler();
    /**
     * One worker thread, so loadAd requests run one at a time in submission order; it ends when
     * none has come for a second, and the next request starts another.
     */
    private ExecutorService scheduled = new ThreadPoolExecutor(0, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	/**
	 * Replaced by the URL-encoded WebView user agent in the constructor; stays "unknown" if that
	 * lookup throws.
	 */
	String userAgent = "unknown";
	/**
	 * Field initializers, including the handler, run before this body, and getUserAgent creates a
	 * WebView, so construct the view on a thread with a Looper, normally the UI thread.
	 */
	public OMAdView(Context context, String key, int type, String adplat) {
		
		super(context);
		this.mContext = context;
		this.key = key;
		this.adType = type;
		this.adplat = adplat;
		parseKey();
		getUserAgent(context);
	}


	/**
	 * Same as the four-argument constructor, plus the padding flag for custom image ads and the
	 * title shown for OM_POSITION_HOME_RECOMMEND.
	 */
	public OMAdView(Context context, String key, int type, boolean isAddPadding, String adTitle, String adplat){
		super(context);
		this.mContext = context;
		this.key = key;
		this.adType = type;
		this.isAddPadding = isAddPadding;
		this.adTitle = adTitle;
		this.adplat = adplat;
		parseKey();
		getUserAgent(context);


	}

	/**
	 * Example: "12-100002" gives appId "12" and adPositionId 100002. Pieces after a second dash
	 * are ignored, and a non-numeric second piece makes Integer.valueOf throw
	 * NumberFormatException out of the constructor. A null key leaves both fields unset.
	 */
	private void parseKey(){
		if (key!=null){
			if(key.contains("-")){
				String[] pid = key.split("-");
				appId = pid[0];
				adPositionId = Integer.valueOf(pid[1]);
			}else{
				appId = key;
			}
		}
	}

	/**
	 * Only OM_TYPE_CUSTOM is rewritten; any other type comes back unchanged. Example: a custom ad
	 * at OM_POSITION_LAUNCH becomes OM_TYPE_FULL_SCREEN, which is sent as the type query value and
	 * later selects handFullScreen in putImageView.
	 */
	private int parseType(int type) {
		if(type == OM_TYPE_CUSTOM){
			switch (adPositionId) {
			case OM_POSITION_HOME_IMAGE1:
			case OM_POSITION_HOME_IMAGE2:
			case OM_POSITION_HOME_IMAGE3:
			case OM_POSITION_HOME_IMAGE4:
			case OM_POSITION_HOME_CENTER_IMG:
				type = OM_TYPE_BIG_IMG;
				break;
				
			case OM_POSITION_APPDETAIL_RECOMMEND:
			case OM_POSITION_APPDETAIL_RECOMMEND_FOR_YOU:
			case OM_POSITION_HOME_RECOMMEND:
			case OM_POSITION_NOT_FOUND:
				type = OM_TYPE_ICON_TEXT;
				break;
			
			case OM_POSITION_SEARCH_RESULT_LIST:
				type = OM_TYPE_SEARCH_TEXT;
				break;
			case OM_POSITION_LAUNCH:
			case OM_POSITION_UNINSTALL:
			case OM_POSITION_EXIST:
				type = OM_TYPE_FULL_SCREEN;
				break;
			case OM_POSITION_APPLIST1:
			case OM_POSITION_APPLIST2:
				type = OM_TYPE_ICON_TEXT;
				break;
				default:
					break;
			}
		}
		return type;
	}

	/**
	 * get user agent
	 * @param context
	 * @return
	 */
	private String getUserAgent(Context context) {
		try {
		  // Encoding lets the agent string sit inside a query value; any exception, including
		  // encode rejecting a null agent, leaves the previous value in place.
		  WebView webView = new WebView(this.mContext);
		  userAgent = URLEncoder.encode(webView.getSettings().getUserAgentString(), "UTF-8");
		  

		} catch (Exception e) {
		  e.printStackTrace();
		}
		return userAgent;
	}

	/**
	 * load ad request
	 * @param request
	 */
	public void loadAd(OMAdRequest request){
		
		// Returns at once; the request runs later on the worker, and results arrive only through
		// the listener.
		scheduled.execute(new RequestAds(request));
	}

	/**
	 * Runs on the worker thread and reads the view's fields when it runs, not when it is queued.
	 */
	private class RequestAds implements Runnable{

		private OMAdRequest adRequest;

		protected RequestAds(OMAdRequest request) {
			this.adRequest = request;
		}

		@Override
		public void run() {
			// Sends this view's placement to the ad server; the answer goes to handleResponse.
			try {
				// Java evaluates arguments left to right, so getAdType resolves a custom type
				// before getAdSize reads adType; a custom ad with a mapped position therefore
				// sends that type's size, not a size from the custom table in getAdSize.
				String url = String.format(Locale.US, AD_SERVER_URL, appId, adPositionId, getAdType(), getAdSize(),
						sessionid, userAgent, adplat, OMADVIEW_VESIONNAME, OMADVIEW_VESIONCODE);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Twenty seconds each for connecting and for reading; a timeout is a
				// SocketTimeoutException, which is an IOException, so it ends in postFailure.
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				// Any status other than 200, including other 2xx codes, is treated as failure
				// without reading the body.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					handleResponse(convertStreamToString(conn.getInputStream()));
				} else {
					postFailure();
				}
			} catch (IOException e) {
				postFailure();
			}
		}
	}



	/**
	 * Runs on the worker thread. The reply must be a JSON object whose result field is 1; a null
	 * body, returned when convertStreamToString fails, gives status -1 and ends in failure.
	 */
	final void handleResponse(String response) {
	    try {
	      // 解析广告信息
	      if (parseAdResultStatus(response)==1) {
	        // The text is parsed a second time here; a missing or non-array adsinfo field throws
	        // JSONException and is reported as failure.
	        JSONArray array = new JSONObject(response).getJSONArray("adsinfo");
	        parseAdsList(array);
	      } else {
	        // 状态错误 执行onFailed
	    	postFailure();
	      }
	    } catch (JSONException e) {
	      Log.d("TAG~~~", "parseCustomJsonString() 出错");
	      postFailure();
	    }
	  }
	
	/**
	 * Calls the listener on the caller's thread; postFailure is the path that moves the call onto
	 * the handler.
	 */
	final void onFailed(){
		if(adListener!=null){
			adListener.onFailed(this);
		}
	}
	
	/**
	 * Every call in this class passes no extra objects, so the listener's varargs array is empty.
	 */
	private void onSuccess(List ads , Object... objs) {
		
		if(adListener!=null){
			adListener.onCompleted(this,ads,objs);
		}
	}


	/**
	 * Called from both the worker and the handler thread; because it always posts, onFailed runs
	 * on the handler's thread.
	 */
	final void postFailure() {
	    handler.post(new Runnable() {
	  
	      public void run() {
	       onFailed();
	      }
	    });
	}



	/**
	 * The field is read when a callback fires, so a listener set after loadAd still receives that
	 * request's results; null suppresses callbacks.
	 */
	public void setLoadAdListener(OMAdListener adListener) {
		this.adListener = adListener;

	}

	/**
	 * Reads the meta-data of the activity whose class is ctx's class, and falls back to the
	 * application's meta-data only when that activity has no bundle at all. An activity bundle
	 * without the key yields null with no fallback, and a ctx that is not a declared activity
	 * raises NameNotFoundException and also yields null.
	 */
	protected String getAdWhirlKey(Context ctx) {
		String adWhirlKey = null;
		   final PackageManager pm = ctx.getPackageManager();
		   final String packageName = ctx.getPackageName();
		   final String activityName = ctx.getClass().getName();
		   ActivityInfo ai;
		try {
			ai = pm.getActivityInfo(new ComponentName(packageName,
			 activityName), PackageManager.GET_META_DATA);
			Bundle b = ai.metaData;
			if (b != null) {
				adWhirlKey = ai.metaData.getString(OMAD_KEY);
			} else {
				b = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
				if (b != null) {
					adWhirlKey = b.getString(OMAD_KEY);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		
		}
		 return adWhirlKey;
	}
	
	/**
	 * Returns the int boxed as an Integer.
	 */
	public Object getAdPositionId(){
		return adPositionId;
	}
	
	/**
	 * Rewrites adType as a side effect; this call is what resolves OM_TYPE_CUSTOM for the rest of
	 * the flow, and later calls return the same value.
	 */
	public int getAdType(){
		this.adType = parseType(adType);
		return adType;
	}
	
	public String getAppId(){
		return appId;
	}
	
	/**
	 * Maps the current adType to the width*height string sent to the server. A type of 0 returns
	 * "320*50" without touching size, and an unknown type returns the previously cached size, or
	 * null if none.
	 */
	public String getAdSize() {
		if(adType==0){
			return "320*50";
		}
		switch (adType) {
		case OM_TYPE_BANNER:
			size = "320*50";
			break;
		case OM_TYPE_HORIZONTAL_MRECT:
			size = "320*250";
			break;
		case OM_TYPE_VERTICAL_MRECT:
			size = "328*512";
			break;
		case OM_TYPE_INSERTION:
			size= "640*1136"; 
			break;
		case OM_TYPE_INTERSTITIAL:
			size = "480*700";
			break;
		case OM_TYPE_FULL_SCREEN:
			size = "640*1136";
			break;
		case OM_TYPE_BIG_IMG:
			size = "1024*500";
			break;
		case OM_TYPE_SEARCH_TEXT:
			size = "320*50";
			break;
		case OM_TYPE_ICON_TEXT:
			size = "512*512";
			break;
		// Reached only while adType is still OM_TYPE_CUSTOM, that is, before getAdType resolves it
		// or when the position has no mapping; OM_POSITION_UNINSTALL is not listed and falls to
		// the default "320*50".
		case OM_TYPE_CUSTOM:
			switch (adPositionId) {
			case OM_POSITION_HOME_IMAGE1:
			case OM_POSITION_HOME_IMAGE2:
			case OM_POSITION_HOME_IMAGE3:
			case OM_POSITION_HOME_IMAGE4:
			case OM_POSITION_HOME_CENTER_IMG:
				size = "1024*500";
				break;
			case OM_POSITION_APPDETAIL_RECOMMEND:
			case OM_POSITION_APPDETAIL_RECOMMEND_FOR_YOU:
			case OM_POSITION_HOME_RECOMMEND:
			case OM_POSITION_NOT_FOUND:
			case OM_POSITION_APPLIST1:
			case OM_POSITION_APPLIST2:
				size = "512*512";
				break;
			case OM_POSITION_SEARCH_RESULT_LIST:
				size = "320*50";
				break;
			case OM_POSITION_LAUNCH:
			case OM_POSITION_EXIST:
				size = "640*1136";
				break;
			default:
				size = "320*50";
				break;
			}
			break;
		default:
			break;
		}
		return size;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	
	/**
	 * Decodes with the platform default charset and ends every line, including the last, with
	 * "\n". A read error or a failed close returns null, which handleResponse reports as failure.
	 */
	final String convertStreamToString(InputStream is) {
	        /*
	         * To convert the InputStream to String we use the
	         * BufferedReader.readLine() method. We iterate until the BufferedReader
	         * return null which means there's no more data to read. Each line will
	         * appended to a StringBuilder and returned as String.
	         */
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is),
	                8192);
	        StringBuilder sb = new StringBuilder();

	        String line = null;
	        try {
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        } finally {
	            try {
	                is.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	                return null;
	            }
	        }
	        return sb.toString();
	}

	/**
	 * Runs on the worker thread, so OMUtils.fetchImage is called there once per entry, in array
	 * order, before anything is posted. An empty array posts an empty list, which putImageView
	 * reports as failure.
	 */
	private void parseAdsList(JSONArray array) {
		List<AdInfo> adsList = new ArrayList<AdInfo>();
		try {
			for (int i=0;i<array.length();i++) {
				JSONObject obj = array.getJSONObject(i);
				if(obj!=null){
					AdInfo adInfo = new AdInfo();
					// Any entry missing one of these fields throws, which skips the post below: the
					// listener hears onFailed, and adInfoLists keeps only the entries parsed before it.
					adInfo.adOrderId = obj.getString("adid");
					adInfo.name = obj.getString("app");
					adInfo.pkg = obj.getString("pkg");
					adInfo.dev = obj.getString("dev");
					adInfo.imgUrl = obj.getString("img");
					adInfo.openType  = obj.getInt("opentype");
					adInfo.openUrl = obj.getString("openurl");
					adInfo.image = OMUtils.fetchImage(getContext(), adInfo.imgUrl);
					// Each entry records the placement and the type already resolved by getAdType,
					// and getAdSize is evaluated again for each entry.
					adInfo.adPositionId = adPositionId;
					adInfo.adType = adType;
					adInfo.adSize = getAdSize();
					adsList.add(adInfo);
				}	
			}
			
			//返回到主线程更新
			handler.post(new Runnable(){

				@Override
				public void run() {
					putImageView(adsList);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			postFailure();
		}
		
		// Assigned after the post is queued, so the render may run before or after this field
		// changes; putImageView works from its own argument.
		adInfoLists = adsList;
	}

	/**
	 * Runs on the handler thread and dispatches on the resolved adType; each branch reports a
	 * prefix of the list to onCompleted. A type with no case, such as OM_TYPE_INSERTION or an
	 * unmapped OM_TYPE_CUSTOM, adds nothing and calls neither listener method.
	 */
	protected void putImageView(List adInfoLists) {
		 if(adInfoLists==null||adInfoLists.size()==0){
			 
			 postFailure();
			 return;
		 }
		 AdSize adSize = null;
		 switch (adType) {
		case OM_TYPE_BANNER:
			// Only the banner converts dip to pixels; the two MRECT sizes reach LayoutParams in
			// handleNormalAD as raw pixel counts.
			int width = OMUtils.dipToPixel(320);
			int height = OMUtils.dipToPixel(50);
			adSize = new AdSize(width, height);
			handleNormalAD(adInfoLists, adSize);
			break;
		case OM_TYPE_HORIZONTAL_MRECT:
			adSize = new AdSize(320, 250);
			handleNormalAD(adInfoLists, adSize);
			break;
		case OM_TYPE_VERTICAL_MRECT:
			adSize = new AdSize(328, 512);
			handleNormalAD(adInfoLists, adSize);
			break;	
		case OM_TYPE_INTERSTITIAL:
			adSize = new AdSize(480, 700);
			handleInterstitial(adInfoLists, adSize);
			break;
		case OM_TYPE_FULL_SCREEN:
			// handFullScreen adds no views; it only reports the first entry.
			adSize = new AdSize(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			handFullScreen(adInfoLists, adSize);
			break;
		case OM_TYPE_BIG_IMG:
		case OM_TYPE_SEARCH_TEXT:
		case OM_TYPE_ICON_TEXT:
			handCustomAd(adInfoLists);
			break;
		}	
	
	}

	/**
	 * 处理插页类型广告
	 * @param adInfoList
	 * @param adSize 
	 */
	private void handleInterstitial(List adInfoList, AdSize adSize) {
		 // Adds no views; the listener gets a one-element view of the list.
		 List<AdInfo> subList = adInfoList.subList(0, 1);
		 onSuccess(subList);
	}

	/**
	 * 处理横幅广告
	 * @param data 广告的内容
	 * @param adSize 广告尺寸
	 */
	private void handleNormalAD(List data,AdSize adSize){
		// Only the first entry is shown; the rest are dropped.
		AdInfo adInfo = (AdInfo) data.get(0);
		// A missing bitmap adds no views and ends in onFailed.
		if(adInfo.image==null){
			postFailure();
			return;
		}
		
		ImageView adImage = new ImageView(getContext());
		adImage.setImageBitmap(adInfo.image);
		adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		LayoutParams params = new RelativeLayout.LayoutParams(adSize.width, adSize.height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		adImage.setLayoutParams(params);
		// An empty View with the same layout params is added after the image, so it is drawn on
		// top and takes the taps that open the ad.
		View div = new View(mContext);
		div.setLayoutParams(params);

		OnClickListener onclickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				handleClick(adInfo);
			}
		};
		div.setOnClickListener(onclickListener);

		addView(adImage);
		addView(div);
		
		List subList = data.subList(0, 1);
		onSuccess(subList);
	}

	
	private void handFullScreen(List adInfoLists,AdSize adSize) {
		List subList = adInfoLists.subList(0, 1);
		onSuccess(subList);
	}
	/**
	 * Starts OMAdActivity from this view's context with the entry written into the intent by
	 * OMUtils.buildAdinfoIntent; a null context does nothing.
	 */
	public void show(AdInfo adinfo){
		if(getContext()!=null){
			Intent intent = new Intent(getContext(),OMAdActivity.class);
			OMUtils.buildAdinfoIntent(adinfo,intent);
			getContext().startActivity(intent);
		}
	}
	

	/**
	 * 处理自定义广告
	 * @param adInfoLists
	 */
	private void handCustomAd(List adInfoLists) {
		// Picks a layout by adPositionId on the handler thread; a position absent from this switch
		// adds nothing and fires no callback.
		AdInfo adInfo = null;
		OnClickListener onclickListener = null;
		switch (adPositionId) {
		case OM_POSITION_APPDETAIL_RECOMMEND:
		case OM_POSITION_HOME_RECOMMEND:
			LayoutInflater inflater = LayoutInflater.from(mContext);
			View v = inflater.inflate(LayoutRes.om_ad_play_card_cluster, null);
			View titleView = v.findViewById(IdRes.om_ad_group_title_bar);
			PlayCardClusterViewContentAd groupContainer = (PlayCardClusterViewContentAd) v.findViewById(IdRes.om_ad_ad_group_content);
			titleView.setOnClickListener(null);
			
			TextView groupName =  (TextView) titleView.findViewById(IdRes.om_ad_group_title);
			if(groupName!=null){
				if(adPositionId==OM_POSITION_HOME_RECOMMEND){
					groupName.setText(adTitle);
				}else{
					groupName.setText(getResources().getString(StringRes.om_ad_appdetail_recommand));
				}
			}
			// Example: with 7 entries and a resource count of 4, four cards are configured and
			// onCompleted receives entries 0 to 3; with 2 entries it receives both.
			int maxShowNum = mContext.getResources().getInteger(IntegerRes.om_ad_exhibition_card_num);
			configApps(groupContainer, maxShowNum, adInfoLists, mContext, OMUtils.calculateSize(mContext));
			this.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			int resultSize = adInfoLists.size()<maxShowNum?adInfoLists.size():maxShowNum;
			List subList = adInfoLists.subList(0, resultSize);
			onSuccess(subList);
			break;
		case OM_POSITION_HOME_IMAGE1:
		case OM_POSITION_HOME_IMAGE2:
		case OM_POSITION_HOME_IMAGE3:
		case OM_POSITION_HOME_IMAGE4:
		case OM_POSITION_HOME_CENTER_IMG:
			adInfo = (AdInfo) adInfoLists.get(0);
			RelativeLayout imgContainer = new RelativeLayout(mContext);
			// Entries 2 and 3 are the padded screen width and the height scaled from it, so the
			// image fills the row at a fixed aspect ratio.
			int[] imgCalculateSize = calculateSize(mContext);
			ImageView adImage = new ImageView(mContext);
			// This second ImageView has the same size and is added after the image, so it draws on
			// top of it and takes the taps.
			ImageView imageForOnclick = new ImageView(mContext);
			if(adInfo.adPositionId==OM_POSITION_HOME_CENTER_IMG){
				adImage.setLayoutParams(new RelativeLayout.LayoutParams(imgCalculateSize[2], imgCalculateSize[3]));
				adImage.setImageBitmap(adInfo.image);
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);
				imgContainer.addView(adImage);
			imageForOnclick.setLayoutParams(new RelativeLayout.LayoutParams(imgCalculateSize[2], imgCalculateSize[3]));
			imageForOnclick.setBackgroundResource(DrawableRes.om_ad_item_background_holo_dark);
			imageForOnclick.setScaleType(ImageView.ScaleType.FIT_XY);
			imgContainer.addView(imageForOnclick);
			}else{
				adImage.setLayoutParams(new RelativeLayout.LayoutParams(imgCalculateSize[2], imgCalculateSize[3]));
				adImage.setImageBitmap(adInfo.image);
				adImage.setScaleType(ImageView.ScaleType.FIT_XY);
				imgContainer.addView(adImage);
				imageForOnclick.setLayoutParams(new RelativeLayout.LayoutParams(imgCalculateSize[2], imgCalculateSize[3]));
				imageForOnclick.setBackgroundResource(DrawableRes.om_ad_item_background_holo_dark);
				imageForOnclick.setScaleType(ImageView.ScaleType.FIT_XY);
				imgContainer.addView(imageForOnclick);
			}
			
			final AdInfo imgAdInfo = adInfo;
			onclickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(imgAdInfo);
				}
			};
			imageForOnclick.setOnClickListener(onclickListener);
			RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Bottom padding is always 0; isAddPadding only controls the left, top and right
			// sides.
			int padding = getResources().getDimensionPixelOffset(DimenRes.om_ad_home_item_padding);

			if(isAddPadding){
				 imgContainer.setPadding(padding, padding, padding, 0);
			}else{
				imgContainer.setPadding(0, 0, 0, 0);
			}
			this.addView(imgContainer, lp);
			List imgSubList = adInfoLists.subList(0, 1);
			onSuccess(imgSubList);
			break;
		case OM_POSITION_APPDETAIL_RECOMMEND_FOR_YOU:
            
			// Uses OMUtils.calculateSize, whose entries 3 and 4 size the card and entry 5 sizes
			// the square icon; the static calculateSize in this class returns only four entries.
			int[] appsitemCalculateSize = OMUtils.calculateSize(mContext);
			RelativeLayout	appContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.om_ad_home_group_item_app, null);
			View	for_you_groupItemFg = appContent.findViewById(IdRes.om_ad_group_item_fg);
			appContent.setLayoutParams(new RelativeLayout.LayoutParams(appsitemCalculateSize[3],appsitemCalculateSize[4]));
			adInfo = (AdInfo) adInfoLists.get(0);
			TextView for_your_itemName = (TextView) appContent.findViewById(IdRes.om_ad_group_item_name);
			ImageView for_you_groupItemIcon = (ImageView) appContent.findViewById(IdRes.om_ad_group_item_icon);
			ImageView for_you_groupItemDownload = (ImageView) appContent.findViewById(IdRes.om_ad_group_item_download);
			RatingBar for_your_ratingBar = (RatingBar) appContent.findViewById(IdRes.om_ad_group_item_rating);
			
			if (appContent != null && appContent.getVisibility() == View.VISIBLE) {
				if (adInfo != null) {
					final AdInfo forYouAdInfo = adInfo;
					onclickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							handleClick(forYouAdInfo);
						}
					};
					for_you_groupItemFg.setOnClickListener(onclickListener);
					for_your_itemName.setText(adInfo.name);
					// The star count and rating are fixed values, not taken from the ad data.
					for_your_ratingBar.setNumStars(5);
					for_your_ratingBar.setRating(4.5f);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) for_you_groupItemIcon
							.getLayoutParams();
					layoutParams.width = appsitemCalculateSize[5];
					layoutParams.height = appsitemCalculateSize[5];
					for_you_groupItemIcon.setLayoutParams(layoutParams);
					for_you_groupItemIcon.setImageBitmap(adInfo.image);
				}
			}
			this.addView(appContent, new RelativeLayout.LayoutParams(
					appsitemCalculateSize[3],appsitemCalculateSize[4]));
			List subsubList = adInfoLists.subList(0, 1);
			onSuccess(subsubList);
			break;
		case OM_POSITION_SEARCH_RESULT_LIST:
            
			adInfo = (AdInfo) adInfoLists.get(0);
			LayoutInflater searchInflater = LayoutInflater.from(mContext);
			View searchView = searchInflater.inflate(LayoutRes.om_ad_search_hot_item, null);
			TextView hotKey = (TextView) searchView.findViewById(IdRes.om_ad_hot_key);
			hotKey.setText(((AdInfo) adInfoLists.get(0)).name);
			LayoutParams searchParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The click listener sits on a separate, empty ImageView added after the row with the
			// same params; the inflated row itself has no listener.
			ImageView search_image = new ImageView(mContext);
			final AdInfo searchAdInfo = adInfo;
			onclickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(searchAdInfo);
				}
			};
			search_image.setOnClickListener(onclickListener);
			addView(searchView, searchParams);
			addView(search_image, searchParams);
			List subSearchList = adInfoLists.subList(0, 1);
			onSuccess(subSearchList);
			break;
		case OM_POSITION_NOT_FOUND:
			
			LayoutInflater notFoundInflater = LayoutInflater.from(mContext);
			View notfoundView = notFoundInflater.inflate(LayoutRes.om_ad_not_found, null);
			PlayCardClusterViewContentAd groupContainer1 = (PlayCardClusterViewContentAd) notfoundView.findViewById(IdRes.om_ad_not_found_group_content1);
			PlayCardClusterViewContentAd groupContainer2 = (PlayCardClusterViewContentAd) notfoundView.findViewById(IdRes.om_ad_not_found_group_content2);
			
			// Entries are split between the two groups by index. With hotRecCount 6 and 4 entries,
			// indexes 0 to 2 go to the first group and 3 to the second; with a count of 5, indexes
			// 0 and 1 go first and the rest second. onCompleted receives min(size, hotRecCount)
			// entries.
			int hotRecCount = getResources().getInteger(IntegerRes.om_ad_not_found_hot_recommand_app_count);
			for (int i = 0; i < hotRecCount; i++) {
				if(i>=adInfoLists.size()){
					//adInfoLists的大小不够，提前退出
					break;
				}
				
				AdInfo notFoundAdinfo = (AdInfo)adInfoLists.get(i);
				if(i<hotRecCount/2){
					addItemView(groupContainer1,  notFoundAdinfo, OMUtils.calculateSize(mContext));
				}else{
					addItemView(groupContainer2,  notFoundAdinfo, OMUtils.calculateSize(mContext));
				}
				
			}
			LayoutParams notfoundParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			addView(notfoundView, notfoundParams);
			List subList1 = adInfoLists.subList(0, adInfoLists.size()<hotRecCount?adInfoLists.size():hotRecCount);
			onSuccess(subList1);
			break;
		case OM_POSITION_LAUNCH:
			// These three positions add no views; handFullScreen only reports the first entry.
			handFullScreen(adInfoLists,new AdSize(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			break;
		case OM_POSITION_UNINSTALL:

			handFullScreen(adInfoLists,new AdSize(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			break;
		case OM_POSITION_EXIST:
			handFullScreen(adInfoLists,new AdSize(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			break;
		case OM_POSITION_APPLIST1:
		case OM_POSITION_APPLIST2:
			adInfo = (AdInfo) adInfoLists.get(0);
			View listView = LayoutInflater.from(mContext).inflate(LayoutRes.om_ad_app_list_item, null, false);
			ImageView app_icon = (ImageView) listView.findViewById(IdRes.om_ad_app_icon);
			TextView app_name = (TextView) listView.findViewById(IdRes.om_ad_app_name);
			TextView app_author = (TextView) listView.findViewById(IdRes.om_ad_author);

			// createFromAsset loads each font from the app's assets every time this position
			// renders.
			Typeface ttfBold = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s.ttf",
					"Roboto-Light"));
			app_name.setTypeface(ttfBold);
			app_name.setText(adInfo.name);
			
			Typeface ttfRegular = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s.ttf",
					"Roboto-Regular"));
			app_author.setTypeface(ttfRegular);
			app_author.setText(adInfo.dev);
			
			app_icon.setImageBitmap(adInfo.image);
			final AdInfo listAdInfo = adInfo;
			onclickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					handleClick(listAdInfo);
				}
			};
			// The whole row takes the click, and the row is centred in this view.
			listView.setOnClickListener(onclickListener);
			RelativeLayout.LayoutParams listParams = new  RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			listParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(listView, listParams);
			List appListAds = adInfoLists.subList(0, 1);
			onSuccess(appListAds);
			break;
		}
	}

	/**
	 * Builds one card per call and adds it to the given group. The varargs array comes from
	 * OMUtils.calculateSize: entries 3 and 4 size the card, 5 sizes the icon and 6 sets the side
	 * margins. The group's child size and margins are set again on each call.
	 */
	private void addItemView(PlayCardClusterViewContentAd groupContainer1, AdInfo notFoundAdinfo,
			int... calculateSize) {
		
		RelativeLayout appContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(LayoutRes.om_ad_not_found_group_item_app, null);
		appContent.setLayoutParams(new RelativeLayout.LayoutParams(calculateSize[3],calculateSize[4]));
		TextView for_your_itemName = (TextView) appContent.findViewById(IdRes.om_ad_group_item_name);
		ImageView for_you_groupItemIcon = (ImageView) appContent.findViewById(IdRes.om_ad_group_item_icon);
		
		if (appContent != null && appContent.getVisibility() == View.VISIBLE) {
			if (notFoundAdinfo != null) {
				View for_you_groupItemFg = appContent.findViewById(IdRes.om_ad_group_item_fg);
				OnClickListener	onclickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
						handleClick(notFoundAdinfo);
					}
				};
				for_you_groupItemFg.setOnClickListener(onclickListener);
				
				for_your_itemName.setText(notFoundAdinfo.name);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) for_you_groupItemIcon
						.getLayoutParams();
				layoutParams.width = calculateSize[5];
				layoutParams.height = calculateSize[5];
				for_you_groupItemIcon.setLayoutParams(layoutParams);
				for_you_groupItemIcon.setImageBitmap(notFoundAdinfo.image);
			}
		}
		groupContainer1.setMutileDuplicateChildMargin(calculateSize[6], 0, calculateSize[6], 0);
		groupContainer1.setMutileDuplicateChildWidth(calculateSize[3]);
		groupContainer1.setMutileDuplicateChildHeight(calculateSize[4]);
		groupContainer1.addView(appContent);
		
	}

	/**
	 * 处理自定义广告占位
	 * @param groupContainer
	 * @param maxShowNum
	 * @param adInfoLists
	 * @param context
	 * @param calculateSize
	 */
	private void configApps(PlayCardClusterViewContentAd groupContainer,
			int maxShowNum,List adInfoLists, Context context,  int...calculateSize) {

		// Slots run from 0 to maxShowNum - 1. Only slots backed by an entry are filled and added
		// to the container; the rest are inflated and set INVISIBLE but not added. Example:
		// maxShowNum 4 with 3 entries adds three cards.
		if (adInfoLists == null || adInfoLists.isEmpty()) {
			return;
		}
		for (int showed = 0; showed < maxShowNum; showed++) {

			RelativeLayout appContent = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutRes.om_ad_home_group_item_app, null);
			View groupItemFg = appContent.findViewById(IdRes.om_ad_group_item_fg);
			appContent.setLayoutParams(new RelativeLayout.LayoutParams(calculateSize[3],calculateSize[4]));

			if (showed < adInfoLists.size()) {
				appContent.setVisibility(View.VISIBLE);
				AdInfo adInfo = (AdInfo) adInfoLists.get(showed);
				TextView itemName = (TextView) appContent.findViewById(IdRes.om_ad_group_item_name);
				ImageView groupItemIcon = (ImageView) appContent.findViewById(IdRes.om_ad_group_item_icon);
				ImageView groupItemDownload = (ImageView) appContent.findViewById(IdRes.om_ad_group_item_download);
				RatingBar ratingBar = (RatingBar) appContent.findViewById(IdRes.om_ad_group_item_rating);
				
				if (appContent != null && appContent.getVisibility() == View.VISIBLE) {
					if (adInfo != null) {
						OnClickListener onclickListener = new OnClickListener() {
							@Override
							public void onClick(View v) {
								handleClick(adInfo);
							}
						};
						groupItemFg.setOnClickListener(onclickListener);
						itemName.setText(adInfo.name);
						ratingBar.setNumStars(5);
						ratingBar.setRating(4.5f);
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupItemIcon
								.getLayoutParams();
						layoutParams.width = calculateSize[5];
						layoutParams.height = calculateSize[5];
						groupItemIcon.setLayoutParams(layoutParams);
						groupItemIcon.setImageBitmap(adInfo.image);
					}
				}
				groupContainer.setMutileDuplicateChildMargin(calculateSize[6], 0, calculateSize[6], 0);
				groupContainer.setMutileDuplicateChildWidth(calculateSize[3]);
				groupContainer.setMutileDuplicateChildHeight(calculateSize[4]);
				groupContainer.addView(appContent);
			} else {
				appContent.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	/**
	 * Returns four values derived from resources and the screen width: [0] a panel width scaled
	 * from the image height by 344/168, [1] that height, [2] the screen width minus the item
	 * padding on both sides, and [3] a height derived from [2] at 168/344. Example: a 1080 pixel
	 * screen with 16 pixel padding gives [2] = 1048 and [3] = 168 * 1048 / 344 = 511 after integer
	 * division; a 336 pixel height gives [0] = 688.
	 */
	public static int[] calculateSize(Context context) {
		int[] ary = new int[4];
		Resources res = context.getResources();
		int totalWidth = res.getDisplayMetrics().widthPixels
				- res.getDimensionPixelSize(DimenRes.om_ad_home_item_padding) * 2;
		int panelHeight = res.getDimensionPixelSize(DimenRes.om_ad_home_item_image_height);
		int paneWidth = panelHeight * 344 / 168;

		ary[0] = paneWidth;
		ary[1] = panelHeight;
		ary[2] = totalWidth;
		ary[3] = 168 * totalWidth / 344;
		
		return ary;
	}
	
	/**
	 * 处理点击
	 * @param adInfo 
	 */
	protected void handleClick(AdInfo adInfo) {
		// onClicked is called before the target is opened.
		String openurl = adInfo.openUrl;
		if(adListener!=null){
			adListener.onClicked(this, adInfo);
		}
		switch (adInfo.openType) {
		case OPEN_TYPE_MARKET_DETAIL:
			OMUtils.openMarketDetail(getContext(), openurl, null, null, adInfo);
			break;
		case OPEN_TYPE_MARKET_DOWNLOAD:
			OMUtils.openMarketDetail(getContext(), openurl, null, null, adInfo);
			break;
		case OPEN_TYPE_BROWSER:
			OMUtils.openUrl(getContext(),openurl);
			break;
		// Passes an explicit package and activity name to OMUtils.openMarketDetail; the other two
		// market cases pass null for both.
		case OPEN_TYPE_GOOGLE_MARKET_DETAIL:
			OMUtils.openMarketDetail(getContext(), openurl, "com.android.vending",
					"com.android.vending.AssetBrowserActivity", adInfo);
			break;
		// An open type outside 1 to 4 ignores the entry's openurl and opens DEFAULT_OPEN_URL
		// instead.
		default:
			OMUtils.openUrl(getContext(), DEFAULT_OPEN_URL);
			break;
		}
	}


	

	/**
	 * parse ad result status
	 * @param resultStr
	 * @return
	 */
	@SuppressWarnings("static-access")
	private int parseAdResultStatus(String resultStr) {
		// Returns -1 when the text is not a JSON object or has no integer result field; null input
		// is caught as well and also yields -1.
		JSONObject result;
		int resultCode=-1;
		try {
			result = new JSONObject(resultStr);
			resultCode =  result.getInt("result");
		} catch (JSONException e) {
		   
		} catch (NullPointerException e) {
		   
		}
		return resultCode;

	}
}
