/*
 * Parses a single-stream page. The title comes from the title tag, the thumbnail from an image tag
 * and the stream URL from the main thumbnail link, and the stream is labelled MP4 at p360.
 */
package com.fensadex.parser;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.fensadex.model.Codec;
import com.fensadex.model.Container;
import com.fensadex.model.MediaStream;
import com.fensadex.model.Resolution;
import com.fensadex.model.VideoInfo;
import com.fensadex.model.format.VideoFormat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class TubecupParser extends Parser {

    /**
     * Rejects hosts outside the site and URLs carrying the show_security_code action. If reading
     * the URI throws, for example when getHost returns null for a URL with no host, the exception
     * is only logged and the regex below decides.
     */
    public static boolean accepts(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (!uri.getHost().toLowerCase(Locale.US).contains("tubecup.com") ||
                    "show_security_code".equals(uri.getQueryParameter("action"))) {
                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Needs a subdomain, then /videos/, a numeric id (which [0-9]* also allows to be empty)
        // and a slug.
        return Pattern.compile("https?://(?:.+)\\.tubecup\\.com/videos/([0-9]*)/([^&/]*)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        Log.i("TubecupParser", "vinfo url:" + vinfo.getUrl());
        String html = fetchPage(vinfo, null);
        if (!TextUtils.isEmpty(html)) {
            // The greedy class runs to the first &, / or | after <title>, and the capture then
            // ends at the last space before that point: "<title>My Clip | X</title>" gives "My
            // Clip".
            String title = firstMatch("<title>([^&/|]*) ", html);
            vinfo.setTitle(title);

            String icon = firstMatch("<img class=\"img-responsive\" src=\"(.+?)\"", html);
            vinfo.setIcon(icon);

            // A missing link leaves "", and new URL("") throws MalformedURLException, so no stream
            // is added and no error is recorded.
            String encodedUrl = firstMatch("<a class=\"video_main_thumbnail\" href=\"(.+?)\"", html);

            try {
                String decodeUrl = StringEscapeUtils.unescapeHtml4(encodedUrl);
                Log.i(getClass().getSimpleName(), "decodeUrl:" + decodeUrl);
                VideoFormat f = new VideoFormat(Container.MP4, Codec.MP4, Resolution.p360);
                vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
