/*
 * Callbacks for one URL extraction, from parser lookup to result.
 */
package com.nornevex.lite.util;

import com.fensadex.model.VideoInfo;

public interface ExtractListener {
	void onSourceFound(String url);
	void onExtractSuccess(VideoInfo source);
	void onExtractFailed(String url);
	void onUnsupportedUrl(String url);
}
