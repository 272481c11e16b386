/*
 * Recognizes xhamster.com movie page URLs and fills a VideoInfo with the page's title, thumbnail
 * and video streams. parse rewrites the URL into a canonical form built from the captured scheme,
 * numeric id and slug, then fetches that page. It pulls the title, thumbnail and a JSON sources
 * object out of the HTML with regular expressions. Each sources entry becomes one MP4 stream whose
 * resolution is taken from the entry's key.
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

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class XhamsterParser extends Parser {

    public static boolean matchesUrl(String TEXT) {
        // find is used rather than matches, so the pattern may sit anywhere inside TEXT; any
        // subdomain prefix and a trailing query string are accepted.
        Pattern CPATTERN = Pattern.compile("(https?)://(?:.+?\\.)?xhamster\\.com/movies/([0-9]+)/(.+?)\\.html(?:\\?.*)?");
        Matcher matcher = CPATTERN.matcher(TEXT);
        if (matcher.find()) {
            return true;
        }
        return false;
    }

    @Override
    public void parse(VideoInfo info) {
        Pattern CPATTERN = Pattern.compile("(https?)://(?:.+?\\.)?xhamster\\.com/movies/([0-9]+)/(.+?)\\.html(?:\\?.*)?");
        Matcher matcher = CPATTERN.matcher(info.getUrl());
        // When the URL does not match, info is left untouched and no page is fetched.
        if (matcher.find()) {
            // Normalize the page URL before fetching it
            info.setUrl(matcher.group(1) + "://xhamster.com/movies/" + matcher.group(2) + "/" + matcher.group(3) + ".html");

            String html = fetchPage(info, null);
            if (!TextUtils.isEmpty(html)) {
                String title = firstMatch("<title>(.+?) - xHamster\\.com</title>", html);
                info.setTitle(title);
                Log.i("XhamsterParser", "title:" + title);

                String icon = firstMatch("thumb\\s*:\\s*[\"'](.+?)[\"']", html);
                info.setIcon(icon);
                Log.i("XhamsterParser", "icon:" + icon);

                // The greedy capture runs to the last closing brace it can reach, so it takes the
                // whole sources object and not just its first nested brace.
                String sources = firstMatch("sources\\s*:\\s*(\\{.*\\})", html);

                try {
                    JSONObject object = new JSONObject(sources);

                    // Keys look like "<height>p", values are encoded stream URLs
                    for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        // A key of "720p" splits to "720", giving height 720; a key with no
                        // leading digits throws NumberFormatException, which the outer catch
                        // takes, so the remaining keys are not processed.
                        int height = Integer.valueOf(key.split("p")[0]);
                        String decodeUrl = object.getString(key);
                        try {
                            String url = org.apache.commons.lang3.StringEscapeUtils.unescapeHtml4(decodeUrl);
                            Log.i("XhamsterParser", "decodeUrl:" + url);
                            VideoFormat format = new VideoFormat(Container.MP4, Codec.MP4, Resolution.fromHeight(height));
                            // A MalformedURLException here skips only this entry, and the loop
                            // continues with the next key.
                            info.addStream(new MediaStream(format, new URL(url)));
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
