/*
 * Static Android helpers: they read a channel from assets, check for installed packages and a
 * network, open a store page by app id and send a GET in the background. density and scaledDensity
 * are read once from the system resources when the class loads.
 */
package com.beldavia.ads.aggregationads.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * App相关公共方法
 * 
 */
public class AppUtils {
	public static HashMap<String, Integer> cache = new HashMap<String, Integer>();
	public static float density = Resources.getSystem().getDisplayMetrics().density;
	public static float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;

	/**
	 * 从Assets读取渠道
	 */
	public static String getChannel(Context context) {
		// Returns "wrong channel" when the asset cannot be read and null when the channel key is
		// absent; the stream is closed in every case.
		InputStream is = null;
		String channel = null;
		Properties p = null;
		try {
			is = context.getAssets().open("info.properties");
			p = new Properties();
			p.load(is);
			channel = p.getProperty("channel");
		} catch (IOException e) {
			e.printStackTrace();
			channel = "wrong channel";
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return channel;
	}

	/**
	 * Google Play是否安装
	 */
	public static boolean isGooglePlayInstalled(Context context) {
		return isPackageInstalled(context, "com.android.vending");

	}

	/**
	 * 检查某个包是否安装
	 * 
	 * @param packageName
	 *            包名
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// NameNotFoundException is printed and turned into false.
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = pm.getPackageInfo(packageName, 0);
			if (info != null) {
				return true;
			} else {
				return false;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 调出下载页
	 * 
	 * @param activity
	 *            当前Activity
	 * @param appId
	 *            应用Id
	 */
	public static boolean openDownloadPage(Activity activity, String appId) {
		// Returns false when starting the activity throws for any reason, for example when nothing
		// handles the storeapp URI.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("storeapp://download?id=" + appId));
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 异步发请求
	 */
	public static void requestUrlAsync(String url) {
		// Each call starts a new thread and gives the caller no result.
		new UrlRequestThread(url).start();
	}

	/**
	 * 检查是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks only that an active network is reported; its connection state is not examined.
		return cm != null ? cm.getActiveNetworkInfo() != null : false;
	}

}
