/*
 * Parses a page's embedded player variables: the title from the title tag, the thumbnail from
 * url_bigthumb and a single stream from flv_url, labelled FLV, VP9 and p360.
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
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

public class XVideosParser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://(?:.+)\\.xvideos\\.com/video([0-9]+)/").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        Log.i("XVideosParser", "vinfo url:" + vinfo.getUrl());
        String html = fetchPage(vinfo, null);
        if (!TextUtils.isEmpty(html)) {
            // The lazy capture stops at the first dash with whitespace on both sides that comes
            // before XVID, so "Clip - XVID…" gives "Clip".
            String title = firstMatch("<title>(.*?)\\s+-\\s+XVID", html);
            vinfo.setTitle(title);
            Log.i("XVideosParser", "title:" + title);

            // Stops at "&amp", since the page is read back as serialised HTML.
            String icon = firstMatch("url_bigthumb=(.+?)&amp", html);
            vinfo.setIcon(icon);
            Log.i("XVideosParser", "icon:" + icon);

            // The value up to the next "&" is percent-encoded, so it is URL-decoded as UTF-8
            // first, and that result goes to StringEscapeUtils.unescapeHtml4.
            String encodedUrl = firstMatch("flv_url=(.+?)&", html);
            try {
                // URLDecoder also turns + into a space, and a malformed % escape throws
                // IllegalArgumentException, which is not caught here and so becomes ERROR in
                // extract.
                String utf8DecodeUrl = URLDecoder.decode(encodedUrl, "UTF-8");
                String decodeUrl = StringEscapeUtils.unescapeHtml4(utf8DecodeUrl);
                Log.i("XVideosParser", "decodeUrl:" + decodeUrl);
                VideoFormat f = new VideoFormat(Container.FLV, Codec.VP9, Resolution.p360);
                vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
