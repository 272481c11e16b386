/*
 * Handles post and video page URLs with two fetches. It rewrites the URL into the post form and
 * fetches that page for the title, the thumbnail and the embedded player iframe. It then fetches
 * the iframe page and turns the first <source> tag's URL and MIME subtype into one p360 stream.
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
import com.fensadex.task.Constants;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class TumblrPostParser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://(?:.+)\\.tumblr.com/(?:post|video)/([0-9]+)(?:$|[/?#])").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        Matcher r = Pattern.compile("https?://(.*?).tumblr.com/(?:post|video)/([0-9]+)(?:$|[/?#])").matcher(vinfo.getUrl());
        // fix url
        if (r.find()) {
            String url = "http://" + r.group(1) + ".tumblr.com/post/" + r.group(2) + "/";
            // The info's URL is overwritten, so fetchPage requests the rewritten address and later
            // readers of the info see it too.
            vinfo.setUrl(url);
            HashMap<String, String> headers = new HashMap<>();
            // Sent as an extra header, this replaces the user agent that fetchPage set from the
            // info.
            headers.put("User-Agent", Constants.USER_AGENT);
            String html = fetchPage(vinfo, headers);

            if (!TextUtils.isEmpty(html)) {
                // Without an iframe this is "", and fetchUrl then throws on the empty URL, so
                // extract records ERROR.
                String videoUrl = firstMatch("<iframe src=\"(https?://www\\.tumblr\\.com/video/[^\\'\\s]+)/\"", html);

                // If this fetch fails it returns null, and matchGroup then throws
                // NullPointerException, which extract records as ERROR.
                String videoHtml = fetchUrl(videoUrl, headers);

                // (?s) lets the lazily captured title span line breaks.
                String title = firstMatch("(?s)<title>(.*?)(?: | Tumblr)?</title>", html);
                vinfo.setTitle(title);
                Log.i("TumblrPostParser", "title:" + title);

                String icon = firstMatch("<meta property=\"og:image\"\\s+content=\"(.+)\">", html);
                vinfo.setIcon(icon);
                Log.i("TumblrPostParser", "icon:" + icon);


                // Group 1 is the src, and group 2 is the MIME subtype after the last slash in
                // type, so type="video/mp4" gives mp4, which Container.parse turns into MP4.
                String encodedUrl = matchGroup("<source src=\"([^\"]+)\" type=\".+/(.+)\">", 1, videoHtml);
                String container = matchGroup("<source src=\"([^\"]+)\" type=\".+/(.+)\">", 2, videoHtml);


                try {
                    String decodeUrl = StringEscapeUtils.unescapeHtml4(encodedUrl);
                    Log.i("TumblrPostParser", "decodeUrl:" + decodeUrl);
                    // An unknown subtype makes Container.parse throw IllegalArgumentException;
                    // only MalformedURLException is caught here, so extract records ERROR.
                    VideoFormat f = new VideoFormat(Container.parse(container), Codec.MP4, Resolution.p360);
                    vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        }


    }
}
