/*
 * Callbacks for an OMAdView load: a failure, the list of ads, or a click on one ad.
 */
package com.beldavia.ads.core;

import java.util.List;

public interface OMAdListener {
	void onFailed(OMAdView view);

	void onCompleted(OMAdView view, List<AdInfo> adInfos, Object... objects);

	void onClicked(OMAdView view, AdInfo adInfo, Object... objects);
}
