/*
 * Parses a page whose flashvars assignment holds a JSON object. The title and thumbnail come from
 * fields of that object. Each quality_ key whose value is a URL becomes an MP4 stream at the
 * height named in the key.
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

public class Tube8Parser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://(?:.+)\\.tube8.com/(?:[^/]+/)+([^/]+)/(\\d+)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        String html = fetchPage(vinfo, null);
        if (!TextUtils.isEmpty(html)) {
            // Captures the rest of the line after "flashvars =", up to the last semicolon that is
            // followed by a line break; if the line does not end that way, the capture is "" and
            // the JSON parse fails.
            String JSONData = firstMatch("flashvars\\s*=\\s*(.*);\\r?\n", html);
            System.err.println(JSONData);
            try {
                JSONObject json = new JSONObject(JSONData);
                // getString throws JSONException if either field is missing, which skips every
                // stream.
                vinfo.setTitle(json.getString("video_title"));
                vinfo.setIcon(json.getString("image_url"));


                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Lower-casing makes only the prefix test ignore case; the split and the
                    // lookup below use the key as written.
                    if (key.toLowerCase().startsWith("quality_")) {
                        // "quality_720p" splits to "720p", then to "720", which gives p720. An
                        // unparsable number, or a height with no Resolution constant, ends the
                        // whole loop in the outer catch.
                        int quality = Integer.valueOf(key.split("_")[1].split("p")[0]);
                        String encodedUrl = json.getString(key);
                        // A value whose text is false, in any letter case, marks a quality with no
                        // file and is skipped.
                        if (!"false".equals(encodedUrl.toLowerCase())) {
                            try {
                                String decodeUrl = StringEscapeUtils.unescapeHtml4(encodedUrl);
                                Log.i("Tube8Parser", "decodeUrl:" + decodeUrl);
                                VideoFormat f = new VideoFormat(Container.MP4, Codec.MP4, Resolution.fromHeight(quality));
                                vinfo.addStream(new MediaStream(f, new URL(decodeUrl)));
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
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
