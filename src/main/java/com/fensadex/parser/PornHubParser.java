/*
 * Fetches the video page and cuts out the JSON object assigned to a flashvars variable. From it,
 * the title and thumbnail go onto the VideoInfo, and the mediaDefinitions array goes to
 * YouPornParser.addStreams, which adds one stream per usable entry. A failure after the page
 * arrives is printed, and the info keeps whatever was set before it.
 */
package com.fensadex.parser;

import android.text.TextUtils;

import com.fensadex.model.VideoInfo;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * PornHub: the view page sets "flashvars_<id> = {JSON};" with video_title, image_url and a
 * "mediaDefinitions" array of {quality, videoUrl}.
 */
public class PornHubParser extends Parser {

    public static boolean accepts(String url) {
        // The URL matches when it holds a view_video.php link with a lowercase-alphanumeric
        // viewkey, on the bare domain or on any lowercase subdomain; find() lets the link sit
        // anywhere in the string.
        return Pattern.compile("https?://(?:[a-z]+\\.)?pornhub\\.com/view_video\\.php\\?viewkey=([0-9a-z]+)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        String html = fetchPage(vinfo, null);
        if (!TextUtils.isEmpty(html)) {
            // The greedy .* runs to the last "});" on the same line, because . does not cross line
            // breaks. The match must be one whole JSON object, or the constructor below throws
            // into the catch.
            String JSONData = firstMatch("flashvars_\\d+\\s*=\\s*(\\{.*\\});", html);
            try {
                JSONObject json = new JSONObject(JSONData);
                vinfo.setTitle(json.optString("video_title"));
                vinfo.setIcon(json.optString("image_url"));
                YouPornParser.addStreams(vinfo, json.getJSONArray("mediaDefinitions"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
