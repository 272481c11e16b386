/*
 * Classifies the device's active connection as a small int code using ConnectivityManager.
 */
package com.easy.downloader.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    // Returns 0: no connection, 1: wifi, 2: mobile, 9: other
    public static int getNetworkType(Context context) {

        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as 0, the same as having no active network.
        if (cManager == null) {
            return 0;
        }

        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }

        // Any type other than Wi-Fi and mobile, such as Ethernet, maps to 9.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        } else {
            return 9;
        }
    }


}
