// Stand-in for the native-ad SDK's load callbacks (com.beldavia.android.common.OnAdReceiveListener).
package com.beldavia.android.common;

import java.util.List;

public interface OnAdReceiveListener {
    void onAdReceive(List<AdResponse> responses);

    void onAdFail(String errorMessage);
}
