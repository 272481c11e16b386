/*
 * Reads a watch page's Open Graph title and image and its mediaDefinition array, then turns each
 * usable entry into an MP4 stream on the VideoInfo. addStreams is also called by the other parser,
 * whose page holds the same {quality, videoUrl} entries, so a change to it changes both.
 */
package com.fensadex.parser;

import android.text.TextUtils;
import android.util.Log;

import com.fensadex.model.Codec;
import com.fensadex.model.Container;
import com.fensadex.model.MediaStream;
import com.fensadex.model.Resolution;
import com.fensadex.model.VideoInfo;
import com.fensadex.model.format.VideoFormat;

import java.net.URL;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * YouPorn: the watch page names its sources in a "mediaDefinition" array of {quality, videoUrl}.
 */
public class YouPornParser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://(?:www\\.)?youporn\\.com/watch/([0-9]+)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        String html = fetchPage(vinfo, null);
        if (!TextUtils.isEmpty(html)) {
            String title = firstMatch("<meta property=\"og:title\" content=\"(.+?)\">", html);
            // The og:title content is HTML-escaped in the page, so it is unescaped before use; the
            // image URL is stored exactly as matched.
            vinfo.setTitle(StringEscapeUtils.unescapeHtml4(title));
            vinfo.setIcon(firstMatch("<meta property=\"og:image\" content=\"(.+?)\">", html));

            // The array ends at the first "]" on its line.
            String JSONData = firstMatch("mediaDefinition\\s*[:=]\\s*(\\[.*?\\])", html);
            try {
                // A missing or malformed array loses only the streams; the title and icon were
                // already set above.
                addStreams(vinfo, new JSONArray(JSONData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One MP4 stream for each entry whose "quality" is a height with a Resolution constant;
     * others are skipped.
     */
    static void addStreams(VideoInfo vinfo, JSONArray sources) {
        for (int i = 0; i < sources.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and that entry is
            // skipped rather than failing the whole array.
            JSONObject source = sources.optJSONObject(i);
            if (source == null) {
                continue;
            }
            try {
                // quality must be a plain integer string such as "720"; a label like "720p" makes
                // valueOf throw. Any exception in this block skips only this entry, and the loop
                // goes on to the next.
                int quality = Integer.valueOf(source.getString("quality"));
                // videoUrl may carry HTML entities such as &amp; between query parameters, so it
                // is unescaped before it becomes a URL.
                String decodeUrl = StringEscapeUtils.unescapeHtml4(source.getString("videoUrl"));
                Log.i("Parser", "decodeUrl:" + decodeUrl);
                VideoFormat f = new VideoFormat(Container.MP4, Codec.MP4, Resolution.fromHeight(quality));
                vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
