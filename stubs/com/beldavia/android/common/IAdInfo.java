// Stand-in for the native-ad SDK's ad description (com.beldavia.android.common.IAdInfo).
package com.beldavia.android.common;

public interface IAdInfo {
    String getClickRecordUrl();

    String getPackageName();

    String getClickDestinationUrl();
}
