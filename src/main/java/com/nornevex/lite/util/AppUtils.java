/*
 * Static helpers for the app's screens: labels for quality, dates and counts, screen size, chooser
 * intents for feedback, sharing and APK install, clipboard copy, file name cleanup, lock pattern
 * state and a navigation trace. The trace keeps a sequence string and a start time in one private
 * SharedPreferences file. trackBehavior appends to it and, when asked to report, logs it as one
 * event and clears the whole file through clearBehaviorTracking.
 */
package com.nornevex.lite.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.nornevex.lite.R;
import com.nornevex.stats.NorneVexBootstrap;
import com.fensadex.model.Resolution;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class AppUtils {
	// When both are non-zero they are returned instead of the real display size.
	public static int   overrideWidth = 0, overrideHeight = 0;

	/**
	 * A resolution whose string form is 'p720' loses its first character and gains 'P', giving
	 * '720P (size)'. A null resolution or Resolution.p0 uses the localized Default string instead.
	 */
	public static String getQualityLabel(Context context,
			Resolution resolution, String size) {
		String resolutionLabel;
		if (resolution != null && !resolution.equals(Resolution.p0)){
			resolutionLabel = resolution.toString().substring(1, resolution.toString().length()) + "P";
		} else {
			resolutionLabel = context.getString(R.string.Default);
		}
		return resolutionLabel + " (" + size + ")";
	}

	/**
	 * Index 0 is the width and index 1 the height, in pixels. The override wins only when both
	 * values are non-zero, so a width of 1080 with a height of 0 still measures the real display.
	 */
	public static int[] getScreenSize(Context context) {
		int[] size = new int[2];
		if (overrideWidth != 0 && overrideHeight != 0) {
			size[0] = overrideWidth;
			size[1] = overrideHeight;
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			size[0] = dm.widthPixels;
			size[1] = dm.heightPixels;
		}
		return size;
	}

	public static void sendFeedbackEmail(Activity context, String subject) {
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		String emailAddress = "support@feedback.example";
		emailIntent.setData(Uri.parse("mailto:" + Uri.encode(emailAddress)));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		context.startActivity(Intent.createChooser(emailIntent,
				context.getString(R.string.about_contact_us)));

	}

	/**
	 * Formats epoch milliseconds as year-month-day in the default time zone. Any exception is
	 * logged and '?' is returned.
	 */
	public static String formatDate(long publishTime) {
		String str = "";
		try {
			DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			str = formatter.format(new Date(publishTime));
		} catch (Exception e) {
			e.printStackTrace();
			str = "?";
		}
		return str;
	}

	/**
	 * A string without a scheme, such as a bare path, becomes a file Uri. NEW_TASK allows starting
	 * from a non-Activity context, and a toast is shown instead when no installer app exists.
	 */
	public static void installApk(Context context, String uriString) {
		Uri uri = Uri.parse(uriString);
		if(uri.getScheme() == null){
			uri = Uri.fromFile(new File(uriString));
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, context.getString(R.string.installation_package_not_exist),
					Toast.LENGTH_SHORT).show();
		}
	}

	public static void copyToClipboard(Context context, String url) {
		ClipboardManager manager = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setText(url.trim());
		Toast.makeText(context, context.getString(R.string.copied_clipboard),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the text from the last dot on, dot included: 'clip.final.mp4' gives '.mp4' and
	 * 'clip.' gives '.'. Null, empty or dot-free input gives an empty string.
	 */
	public static String getFileExtension(String filePath) {
		String extension = "";
		if (filePath != null && filePath.length() > 0) {
			int lastDotIndex = filePath.lastIndexOf('.');
			if (lastDotIndex > -1 && lastDotIndex < filePath.length()) {
				extension = filePath.substring(lastDotIndex,
						filePath.length());
			}
		}
		return extension;
	}

	/**
	 * Share the app's APK and description via a chooser.
	 */
	public static void shareApp(Context context) {
		// The installed APK from sourceDir is attached as EXTRA_STREAM when its path is known. An
		// unknown own package is only logged, and when no app can take the share a failure toast
		// is shown.
		try {
			// Get the APK file
			ApplicationInfo app = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			File sourceFile = null;
			String path = app != null ? app.sourceDir : null;
			if (path != null) {
				sourceFile = new File(path);
			}
			final Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.share_app_select_title));
			sendIntent.putExtra(Intent.EXTRA_TEXT,context.getString(R.string.share_app_content));
			if (sourceFile != null) {
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sourceFile));
			}
			sendIntent.setType("text/plain");
			Intent receiver = Intent.createChooser(sendIntent,
					context.getResources().getString(R.string.share_app_select_title));
			if (receiver != null)
				context.startActivity(receiver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context,
					context.getString(R.string.share_app_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Share a video
	 */
	public static void shareVideo(Context context, String shareContent) {
		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_video_title));
		sendIntent.putExtra(Intent.EXTRA_TEXT,shareContent);
		sendIntent.setType("text/plain");
		Intent receiver = Intent.createChooser(sendIntent,
				context.getResources().getString(R.string.share_video_title));
		if (receiver != null)
			context.startActivity(receiver);
	}

	/**
	 * Each backslash, slash, colon, asterisk, question mark, double quote, angle bracket and
	 * vertical bar becomes an underscore, so 'a/b:c?.mp4' gives 'a_b_c_.mp4'. fileName must not be
	 * null.
	 */
	public static String sanitizeFileName(String fileName){
		return fileName.replace("\\","_").replace("/","_").replace(":","_").replace("*","_")
				.replace("?","_").replace("\"","_").replace("<","_").replace(">","_")
				.replace("|","_");
	}

	/**
	 * Parses the string as a long and groups its digits with commas, e.g. '1234567' gives
	 * '1,234,567'. Null, text, decimals or values beyond the long range are logged and return '0'.
	 */
	public static String formatThousands(String number){
		String formatted = "0";
		try {
			DecimalFormat formatter = new DecimalFormat();
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setGroupingSeparator(',');
			formatter.setDecimalFormatSymbols(symbols);
			formatted = formatter.format(Long.valueOf(number));
		}catch (Exception e){
			e.printStackTrace();
		}
		return formatted;
	}

	public static boolean hasLockPattern(Context context){
		return haibison.android.lockpattern.utils.AlpSettings.Security.getPattern(context)!=null;
	}

	public static void clearLockPattern(Context context) {
		haibison.android.lockpattern.utils.AlpSettings.Security.setPattern(context, null);
	}

	/**
	 * Treats the value as seconds, multiplying by 1000 for Date, and formats it in the default
	 * locale's medium style. A value of 0 returns the localized today string instead.
	 */
	public static String getDateLabel(Context context, long addedTimeInSecond) {
		if(context==null || addedTimeInSecond==0){
			return context.getString(R.string.today);
		}else{
			DateFormat shortDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
			return shortDate.format(new Date(addedTimeInSecond*1000));
		}
	}

	/**
	 * Non-report calls append '_' plus the activity, so 'Main' then 'Player' on an empty store
	 * leave '_Main_Player', and a new process also stamps the start time and first_launch. A
	 * report call ignores both other arguments and logs the sequence and start time (now, if never
	 * stamped) as one 'path' event. It then clears the store.
	 */
	public static void trackBehavior(Context context, String activity, boolean sendReport, boolean isNewProcess){
		SharedPreferences prefs = context.getSharedPreferences("track_user_behavior",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		String dataTracking = prefs.getString("track_user_behavior_sequence","");
		StringBuilder tracking = new StringBuilder(dataTracking);
		if(sendReport){
			HashMap<String, String> params  = new HashMap<String, String>();
			params.put("pathsequence", tracking.toString());
			params.put("timestamp", ""+ prefs.getLong("user_behavior_start_time", System.currentTimeMillis()));
			NorneVexBootstrap.getInstance(context).logEvent("path", params);
			clearBehaviorTracking(context);
		}else{
			tracking.append("_").append(activity);
			if(isNewProcess){
				editor.putLong("user_behavior_start_time",System.currentTimeMillis());
				editor.putBoolean("first_launch", true);
			}
			editor.putString("track_user_behavior_sequence", tracking.toString());
			editor.apply();
		}
	}

	/**
	 * Clears every key in the file, including the start time and first_launch, not just the
	 * sequence.
	 */
	public static void clearBehaviorTracking(Context context){
		SharedPreferences prefs = context.getSharedPreferences("track_user_behavior",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.apply();
	}

	/**
	 * Expects a height plus one suffix character: '720p' parses 720 and is true, while '480p' is
	 * false. A non-numeric prefix such as 'HD' is logged and treated as false, as are null and
	 * one-character strings.
	 */
	public static boolean isHighDefinition(String quality) {
		boolean isHighDefinition = false;
		// Check if it's HD video
		if (!TextUtils.isEmpty(quality) && quality.length() >= 2) {
			try {
				if (Integer.valueOf(quality.substring(0,
						quality.length() - 1)) >= 720) {
					isHighDefinition = true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return isHighDefinition;
	}
}
