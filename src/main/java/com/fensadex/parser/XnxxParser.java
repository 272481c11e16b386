/*
 * Extracts a single stream from an xnxx video page. matchesUrl accepts URLs where some host prefix
 * precedes xnxx and the path is /video followed by digits. parse fetches the page as given, reads
 * the title and the big thumbnail, and turns the embedded flv_url parameter into one FLV stream.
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

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XnxxParser extends Parser {

    public static boolean matchesUrl(String TEXT) {
        Pattern CPATTERN = Pattern.compile("https?://(?:.+)\\.xnxx.com/video([0-9]+)/(.*)");
        Matcher matcher = CPATTERN.matcher(TEXT);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void parse(VideoInfo info) {
        // The URL is not rewritten before fetching, so the page is requested exactly as stored in
        // info.
        String html = fetchPage(info, null);
        if (!TextUtils.isEmpty(html)) {
            String title = firstMatch("<title>(.*?)\\s+-\\s+XNXX.COM", html);
            info.setTitle(title);
            Log.i("XnxxParser", "title:" + title);

            // The lazy capture stops at the first &amp; entity, so only this one parameter's raw
            // value is taken.
            String icon = firstMatch("url_bigthumb=(.*?)&amp;", html);
            info.setIcon(icon);
            Log.i("XnxxParser", "icon:" + icon);

            // The value is percent-encoded inside an &amp;-separated attribute, so it is
            // URL-decoded before being passed to StringEscapeUtils.unescapeHtml4.
            String decode_url = firstMatch("flv_url=(.*?)&amp;", html);
            try {
                decode_url = URLDecoder.decode(decode_url, "UTF-8");
                String url = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(decode_url);
                Log.i("XnxxParser", "decodeUrl:" + url);
                // The container, codec and 360p resolution are fixed values and are not read from
                // the page.
                VideoFormat format = new VideoFormat(Container.FLV, Codec.VP9, Resolution.p360);
                // If the URL cannot be built, no stream is added, but the title and icon set above
                // remain on info.
                info.addStream(new MediaStream(format, new URL(url)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
