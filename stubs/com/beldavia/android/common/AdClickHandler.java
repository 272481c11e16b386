// Stand-in for the native-ad SDK's click handler (com.beldavia.android.common.AdClickHandler):
// keeps the ad that a click belongs to.
package com.beldavia.android.common;

import android.app.Activity;

public class AdClickHandler {
    private IAdInfo adInfo;

    public AdClickHandler(Activity activity) {
    }

    public void setAdInfo(IAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public IAdInfo getmAdInfo() {
        return adInfo;
    }
}
