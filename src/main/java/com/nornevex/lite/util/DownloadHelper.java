/*
 * Turns a page URL into downloads and refreshes stored download URLs. extractUrl finds a parser
 * and runs ExtractThread, which reports through an ExtractListener. startDownload queues a chosen
 * stream; when the source is done and has a referer, it first routes the signature through a
 * JsEvaluator script and lets SignatureCallback finish. refreshDownloadUrl re-extracts a
 * download's saved page and reports to a Handler via ExtractHandlerCallback, after which
 * updateDownloadUrl swaps in the matching stream's URL, directly or through UpdateUrlCallback, and
 * restarts the download.
 */
package com.nornevex.lite.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.nornevex.lite.activity.TabsActivity;
import com.easy.downloader.downloads.DownloadManager2;
import com.easy.downloader.model.DownloadInfo;
import com.evgenii.jsevaluator.JsEvaluator;
import com.fensadex.Extractor;
import com.fensadex.model.Container;
import com.fensadex.model.MediaStream;
import com.fensadex.model.Resolution;
import com.fensadex.model.VideoInfo;
import com.fensadex.model.format.AudioFormat;
import com.fensadex.model.format.VideoFormat;
import com.fensadex.parser.Parser;

import java.util.HashMap;
import java.util.Locale;

import org.videolan.vlc.video.VideoPlayerActivity;

public class DownloadHelper {

	/**
	 * onSourceFound and onUnsupportedUrl run on the caller's thread before this returns, while the
	 * success or failure callback arrives later from ExtractThread. listener may be null.
	 */
	public static void extractUrl(Context context, String srcUrl, ExtractListener listener){
		Parser parser = Extractor.createParser(srcUrl);
		if(parser == null){
			if(listener!=null){
				listener.onUnsupportedUrl(srcUrl);
			}
		}else{
			if(listener!=null){
				listener.onSourceFound(srcUrl);
			}
			new ExtractThread(parser, srcUrl, listener, context).start();
		}
	}

	/**
	 * Start download
	 */
	public static void startDownload(final Context context,
								final VideoInfo source, final String downloadUrl) {
		// downloadUrl must equal a stream's URL string exactly; with no match nothing is queued or
		// reported.
		MediaStream stream = null;
		for(MediaStream candidate : source.getStreams()){
			if(downloadUrl.equals(candidate.url.toString())){
				stream = candidate;
				break;
			}
		}
		if (stream != null) {
			final Uri uri = Uri.parse(downloadUrl);
			// Start download.
			HashMap<String, String> httpHeaders = new HashMap<>();
			httpHeaders.put("User-Agent", source.getUserAgent());
			// Streams without a format are named as MP4, and GP3 as '3GP'. After lowercasing,
			// 'Title' becomes 'Title.3gp', and sanitizeFileName then cleans the whole name.
			String extension = Container.MP4.toString();
			if(stream.format!=null){
				extension = stream.format.container.equals(Container.GP3)? "3GP" : stream.format.container.toString();
			}
			String fileName = AppUtils.sanitizeFileName(source.getTitle() + "." + extension.toLowerCase(Locale.US));
			String quality = Resolution.p360.toString();
			if(stream.format!=null){
				if(stream.format instanceof VideoFormat){
					quality = ((VideoFormat)stream.format).resolution.toString();
				}else if(stream.format instanceof AudioFormat){
					quality = ((AudioFormat)stream.format).bitrate.toString();
				}
			}
			// The page URL, container and quality stored here are what refreshDownloadUrl later
			// parses to re-extract the page and find the same stream.
			String extra = new DownloadInfo(source.getUrl(), 0, stream.format!=null? stream.format.container.toString() : Container.MP4.toString(),
					quality).toString();
			// The script's result arrives later in SignatureCallback, so the download may not
			// exist yet when this method returns and the analytics event is sent.
			if(source.isDone() && !TextUtils.isEmpty(source.getReferer())){
				String sign = uri.getQueryParameter("signature");
				new JsEvaluator(context).callFunction(source.getReferer(),
						new SignatureCallback(downloadUrl, sign, context, fileName, source, extra, httpHeaders),
						source.getFileName(), sign);
			}else{
				com.easy.downloader.downloads.api.DownloadHelper.addDownload(context, downloadUrl, fileName, source.getIcon(), 2, 5,
						context.getPackageName(), TabsActivity.class.getName(), extra, httpHeaders);
			}
			AnalyticsHelper.sendEvent(context, "download", "start", uri.getHost());
		}
	}

	/**
	 * Extract the source of a stored download again to get a new download url
	 * @param id The download id
	 * @param handler	Use for send message after extract complete
	 */
	public static void refreshDownloadUrl(Context context, long id,
								   Handler handler) {
		String extra = null;
		try {
			Cursor cursor = com.easy.downloader.downloads.api.DownloadHelper.getDownload(id);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String old_url = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
					Log.i("UpdateUrl", "old:" + old_url);
					extra = cursor.getString(cursor.getColumnIndexOrThrow("extra"));
				}
				cursor.close();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		// When the row is missing, lacks a column or has empty extra, nothing happens, not even a
		// handler message. The logged old URL is not reused.
		if (!TextUtils.isEmpty(extra)) {
			DownloadInfo info = DownloadInfo.parse(extra);
			DownloadHelper.extractUrl(context, info.url,
					new ExtractHandlerCallback(handler, id, info));
		}
	}

	/**
	 * Update new download url
	 * @param id The download Id
	 * @param format	The selected format
	 * @param quality	The selected quality
	 * @param source	The extracted video info
	 */
	public static void updateDownloadUrl(Context context, long id, String format, String quality,
										  VideoInfo source){
		// The first stream for which matches(format, quality) holds wins; with none, the old URL
		// stays and no restart happens.
		MediaStream update = null;
		for (MediaStream stream : source.getStreams()) {
			if (stream.matches(format, quality)) {
				update = stream;
				break;
			}
		}
		if(update != null){
			String download = update.url.toString();
			Uri uri = Uri.parse(download);
			// As in startDownload, the URL change and restart here wait for UpdateUrlCallback.
			if(source.isDone() && !TextUtils.isEmpty(source.getReferer()) ){
				String sign = uri.getQueryParameter("signature");
				new JsEvaluator(context).callFunction(source.getReferer(),
						new UpdateUrlCallback(download, sign, id),
						source.getFileName(), sign);
			}else {
				Log.i("UpdateUrl", "new:" + download);
				// The URL is updated in the manager before restartDownload is called, the same
				// order as UpdateUrlCallback.
				DownloadManager2.getInstance().updateUrl(id, download);
				com.easy.downloader.downloads.api.DownloadHelper.restartDownload(id);
			}
		}
	}

	public static void openVideoPlayer(Context context, String fileName, String sources, int vid, String weburl, String weburl_ref, String thumbnail){
		Bundle bundle = new Bundle();
		bundle.putString("weburl_ref", weburl_ref);
		bundle.putString("weburl", weburl);
		bundle.putInt("vid", vid);
		bundle.putString("thumbnail", thumbnail);
		VideoPlayerActivity.start(context, Uri.parse(sources), fileName, bundle);
	}

	/**
	 * True unless the lowercased host contains a listed name as a substring, so subdomains count
	 * as internal. Null input gives false, and input with no host gives true.
	 */
	public static boolean isThirdPartyUrl(String sources){
		boolean is3rd = false;
		String[] internalList = new String[]{"googlevideo.com",  "vevo.com", "youtube.com", "google.com"};
		if(sources != null){
			String host = Uri.parse(sources).getHost();
			is3rd = true;
			for(String in : internalList){
				if(host != null && host.toLowerCase(Locale.US).contains(in)){
					is3rd = false;
					break;
				}
			}
		}
		return is3rd;
	}
}
