// Stand-in for the native-ad SDK's loaded ad (com.beldavia.android.common.AdResponse): its HTML
// snippet and size.
package com.beldavia.android.common;

public interface AdResponse extends IAdInfo {
    String getHtmlSnippet();

    int getWidth();

    int getHeight();
}
