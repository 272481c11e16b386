/*
 * Parses a numbered video page. It takes the title and thumbnail from the HTML, then reads a
 * sources object that maps height keys to URLs and adds one MP4 stream per entry. An empty or
 * failed fetch leaves the info with no streams and no error.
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
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RedtubeParser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://(?:.+)\\.redtube\\.com/([0-9]+)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        String html = fetchPage(vinfo, null);
        if(!TextUtils.isEmpty(html)){
            String title = firstMatch("<h1 class=\"videoTitle[^\"]*\">(.+?)</h1>", html);
            vinfo.setTitle(title);
            Log.i("RedtubeParser", "title:" + title);

            String icon = firstMatch("<meta property=\"og:image\" content=\"(.+?)\">", html);
            vinfo.setIcon(icon);
            Log.i("RedtubeParser", "icon:" + icon);

            // The greedy .* runs to the last closing brace on that line, because . does not cross
            // line breaks.
            String JSONData = firstMatch("sources\\s*:\\s*(\\{.*\\})", html);

            // Bad JSON, a key that is not a number, or a height with no Resolution constant all
            // land in these catches. That ends the loop, keeps the streams already added and
            // records no ERROR.
            try {
                JSONObject json = new JSONObject(JSONData);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // The key is the height, so "720" becomes p720.
                    int quality = Integer.valueOf(key);
                    String encodedUrl = json.getString(key);

                    try {
                        // Undoes the HTML entities that the serialised page carries, so a&amp;b
                        // becomes a&b; JSON escapes were already removed by the JSON parse.
                        String decodeUrl = StringEscapeUtils.unescapeHtml4(encodedUrl);
                        Log.i("RedtubeParser", "decodeUrl:" + decodeUrl);
                        VideoFormat f = new VideoFormat(Container.MP4, Codec.MP4, Resolution.fromHeight(quality));
                        vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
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
