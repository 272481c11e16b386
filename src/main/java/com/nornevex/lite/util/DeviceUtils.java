/*
 * Gathers device facts for the rest of the app: a stable identifier, screen size and resolution,
 * network type, runtime permission state, soft keyboard control and dp conversion. Every result is
 * recomputed on each call except two. The device identifier is built once and cached in a static
 * field. The screen size is read from screenWidth and screenHeight once both have been set
 * elsewhere.
 */
package com.nornevex.lite.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Cached result of getDeviceId; once non-empty it is returned without touching any system
     * service.
     */
    public static String deviceId;
    public static String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * Maps a permission name to false when requestPermission finds it not granted; nothing here
     * ever stores true.
     */
    public static HashMap permissionStates = new HashMap();
    /**
     * getScreenPixels reads these only when both are nonzero and never writes them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // This local shadows the static deviceId field, hence the class-qualified assignment
        // below.
        String deviceId = "";

        try {
            // Appending to "" turns a null result into the text null, and a thrown exception
            // leaves "", so the hashing below always has a String.
            deviceId += telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String simSerial = "";

        try {
            simSerial += telephonyManager.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // Widening the int hash sign-extends it, so a negative androidId hash fills the upper 32
        // bits with ones.
        long mostSigBits = androidId.hashCode();
        // The mask keeps the simSerial hash in the low 32 bits; without it a negative hash would
        // sign-extend over the deviceId half. For example, hashes 1 and -1 give
        // 0x00000001FFFFFFFF.
        long leastSigBits = (((long) deviceId.hashCode() << 32) | (simSerial.hashCode() & 0xFFFFFFFFL));

        UUID uuid = new UUID(mostSigBits, leastSigBits);
        DeviceUtils.deviceId = uuid.toString();
        return DeviceUtils.deviceId;
    }

    public static String getScreenInches(Context context) {
        String screenInches = "0";
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            // Pixels divided by dpi give inches per axis. For example, 1080 px and 1920 px at 480
            // dpi give 2.25 and 4.0, whose diagonal of about 4.589 rounds to "4.6"; any exception
            // leaves "0".
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            screenInches = BigDecimal.valueOf(Math.sqrt(x + y)).setScale(1, RoundingMode.HALF_UP).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenInches;
    }

    public static int[] getScreenPixels(Context context) {
        int[] pixels = new int[2];
        if (screenWidth != 0 && screenHeight != 0) {
            pixels[0] = screenWidth;
            pixels[1] = screenHeight;
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getMetrics(metrics);
            pixels[0] = metrics.widthPixels;
            pixels[1] = metrics.heightPixels;
        }

        return pixels;
    }

    public static String getResolution(Context context) {
        int[] pixels = getScreenPixels(context);
        // The smaller side always comes first, so a 1920 by 1080 landscape screen still reports
        // "1080x1920".
        if (pixels[0] <= pixels[1]) {
            return pixels[0] + "x" + pixels[1];
        } else {
            return pixels[1] + "x" + pixels[0];
        }
    }

    public static String getAndroidId(Context context) {
        // The literal text "null" is returned only when the lookup throws; a null from getString
        // is returned as is.
        String androidId = "null";
        try {
            androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Only the active network is classified, so with Wi-Fi and mobile both up, the result follows
     * whichever the system marks active.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return 0;
        }

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo == null) { //none
            return 0;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) { //wifi
            return 1;
        }

        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) { //mobile
            return 2;
        }

        return 9; //unknown
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetworkType(context) != 0;
    }

    public static void showKeyboard(Context context, View view) {
        // Focusing first lets the input method attach to this view before it is asked to show.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean checkPermissions(Activity activity) {
        boolean needRequest = false;
        // Before Android 6.0 permissions are granted at install time, so nothing is checked and
        // false is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            for (String permission : permissions) {
                // The non-short-circuit |= makes requestPermission run for every entry, even after
                // one has already returned true.
                needRequest |= DeviceUtils.requestPermission(activity, permission);
            }
        }
        return needRequest;
    }

    public static boolean requestPermission(Activity activity, String permission) {
        boolean notGranted = false;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionStates.put(permission, false);
            // A request is made only when no rationale should be shown. Either way the permission
            // counts as not granted, and any result arrives under request code 1.
            if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{permission}, 1);
            }
            notGranted = true;
        }
        return notGranted;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static float dpToPx(Context context, int dp) {
        // Scales by display density, e.g. 16 dp at density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
