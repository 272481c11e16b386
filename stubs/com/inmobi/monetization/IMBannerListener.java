// Stand-in for InMobi's banner callbacks (com.inmobi.monetization.IMBannerListener).
package com.inmobi.monetization;

import java.util.Map;

public interface IMBannerListener {
    void onShowBannerScreen(IMBanner banner);

    void onLeaveApplication(IMBanner banner);

    void onDismissBannerScreen(IMBanner banner);

    void onBannerRequestSucceeded(IMBanner banner);

    void onBannerRequestFailed(IMBanner banner, IMErrorCode code);

    void onBannerInteraction(IMBanner banner, Map params);
}
