/*
 * Starts the app's browsing screens. openTabs replaces the task with TabsActivity, while openPage
 * and openChromeBrowser pass a URL, vid, title and thumbnail to ChromeBrowserActivity together
 * with FragmentFrameActivity.requestCode.
 */
package com.nornevex.lite.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.nornevex.lite.activity.ChromeBrowserActivity;
import com.nornevex.lite.activity.FragmentFrameActivity;
import com.nornevex.lite.activity.TabsActivity;

public class BrowserLauncher {
	
	@SuppressWarnings("deprecation")
	public static void openTabs(Activity activity) {
		Intent intent = new Intent(activity, TabsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		// FLAG_ACTIVITY_CLEAR_TASK only takes effect from Honeycomb on, so on older systems the
		// old stack remains and the caller is finished by hand, unless it is TabsActivity itself.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			if (activity != null && (!(activity instanceof TabsActivity))) {
				activity.finish();
			}
		}		

	}
	
	public static void openPage(Activity activity, boolean newTab, String url, int vid, String title, String thumbnail) {		
		openChromeBrowser(activity, url, vid, title, thumbnail);
	}
	
    public static void openChromeBrowser(Context context, String url, int vid, String title, String thumbnail) {
		ChromeBrowserActivity.startBrowserWithVideo(context, url, vid, title, thumbnail, FragmentFrameActivity.requestCode);
    }
}
