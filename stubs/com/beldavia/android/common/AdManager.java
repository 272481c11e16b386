// Stand-in for the native-ad SDK's loader (com.beldavia.android.common.AdManager): there is no ad
// service here, so every load ends in onAdFail on the main thread.
package com.beldavia.android.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AdManager {
    private OnAdReceiveListener listener;

    public AdManager(Context context) {
    }

    public void setAppId(long appId) {
    }

    public void setSlotId(long slotId) {
    }

    public void setIsDebug(boolean debug) {
    }

    public void setIsNGP(boolean ngp) {
    }

    public void setAdAct(int act) {
    }

    public void setAdReceiveListener(OnAdReceiveListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFail("no fill");
                }
            }
        });
    }
}
