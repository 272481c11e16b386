/*
 * Runs one Extractor pass for a URL on its own thread. It reports the outcome to an optional
 * listener and sends an analytics event for each outcome.
 */
package com.nornevex.lite.util;

import android.content.Context;

import com.fensadex.Extractor;
import com.fensadex.model.VideoInfo;
import com.fensadex.parser.Parser;
import com.fensadex.task.TaskType;

final class ExtractThread extends Thread {
	final Parser parser;
	final String url;
	final ExtractListener listener;
	final Context context;

	ExtractThread(Parser parser, String url, ExtractListener listener,
						  Context context) {
		super();
		this.parser = parser;
		this.url = url;
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();
		Extractor task = new Extractor(parser, url, TaskType.DEFAULT);
		task.run();
		final VideoInfo result = task.getTask();
		// Success needs a result with at least one stream. A null result or an empty stream list
		// counts as failure, and the failure event carries the URL.
		if (result != null && result.getStreams()!=null && result.getStreams().size() > 0) {
			if(listener!=null){
				listener.onExtractSuccess(result);
			}
			AnalyticsHelper.sendEvent(context, "extract", "success", "");
		} else {
			if(listener!=null){
				listener.onExtractFailed(url);
			}
			AnalyticsHelper.sendEvent(context, "extract", "failed", url);
		}
	}
}
