/*
 * Handles direct video file URLs without any network fetch. The URL itself becomes the single MP4
 * stream, and the title, thumbnail and height come from its path segments.
 */
package com.fensadex.parser;

import com.fensadex.model.Codec;
import com.fensadex.model.Container;
import com.fensadex.model.MediaStream;
import com.fensadex.model.Resolution;
import com.fensadex.model.VideoInfo;
import com.fensadex.model.format.VideoFormat;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TumblrVideoParser extends Parser {

    public static boolean accepts(String url) {
        return Pattern.compile("https?://.+\\.tumblr.com/video_file/(\\d+)").matcher(url).find();
    }

    @Override
    public void parse(VideoInfo vinfo) {
        // Group 1 is the numeric id, group 2 the next segment and group 3 the rest, which may be
        // empty. The pattern has three groups, so groupCount returns 3 and the branch below always
        // runs.
        Matcher r = Pattern.compile("https?://.+\\.tumblr.com/video_file/(\\d+)/([^/]*)/?(.*|\\d+)").matcher(vinfo.getUrl());
        if (r.find()) {

            String title = "TumblrVideo";
            String imgUrl = "https://secure.assets.tumblr.com/images/logo_page/img_logo_bluebg_2x.png";
            int quality = 360;

            try {

                title = "TumblrVideo-" + r.group(1);

                if (r.groupCount() > 1) {
                    imgUrl = "https://31.media.tumblr.com/" + r.group(2) + "_frame1.jpg";
                    // For .../video_file/123/abc with nothing after it, group 3 is "" and
                    // Integer.valueOf throws; the title and frame URL are already set and quality
                    // stays 360.
                    quality = Integer.valueOf(r.group(3));
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            vinfo.setTitle(title);
            vinfo.setIcon(imgUrl);
            // A height with no Resolution constant throws IllegalArgumentException here, outside
            // any catch, so extract records ERROR.
            VideoFormat f = new VideoFormat(Container.parse("mp4"), Codec.MP4, Resolution.fromHeight(quality));
            MediaStream s;
            try {
                s = new MediaStream(f, new URL(vinfo.getUrl()));
                vinfo.addStream(s);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }
}
