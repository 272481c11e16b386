package com.fensadex;

import com.fensadex.model.DownloadState;
import com.fensadex.model.VideoInfo;
import com.fensadex.parser.Parser;
import com.fensadex.parser.PornHubParser;
import com.fensadex.parser.RedtubeParser;
import com.fensadex.parser.Tube8Parser;
import com.fensadex.parser.TubecupParser;
import com.fensadex.parser.TumblrPostParser;
import com.fensadex.parser.TumblrVideoParser;
import com.fensadex.parser.XVideosParser;
import com.fensadex.parser.XhamsterParser;
import com.fensadex.parser.XnxxParser;
import com.fensadex.parser.YouPornParser;

/**
 * Binds one parser to one VideoInfo built from the page URL; run() moves that info's state from
 * EXTRACTING to EXTRACTING_DONE around the parse, or leaves the ERROR that the parse recorded.
 */
public class Extractor {

    private Parser parser;
    private VideoInfo task;

    /**
     * The third argument is stored as the info's user agent, which fetchPage sends as the
     * User-Agent header.
     */
    public Extractor(Parser parser, String url, String userAgent) {
        this.parser = parser;
        this.task = parser.createInfo(url);
        this.task.setUserAgent(userAgent);
    }


    /**
     * extract catches parse exceptions itself and records them as ERROR with their cause; only a
     * parse without one ends in EXTRACTING_DONE.
     */
    public void run() {
        task.setState(DownloadState.EXTRACTING);
        parser.extract(task);
        if (task.getState() != DownloadState.ERROR) {
            task.setState(DownloadState.EXTRACTING_DONE);
        }
    }

    /**
     * Returns the first parser whose check accepts the URL, so this order decides the winner when
     * several patterns match; null when none match.
     */
    public static Parser createParser(final String webpage) {
        Parser parser = null;

        if (YouPornParser.accepts(webpage)) {
            parser = new YouPornParser();

        } else if (RedtubeParser.accepts(webpage)) {
            parser = new RedtubeParser();

        } else if (TubecupParser.accepts(webpage)) {
            parser = new TubecupParser();

        } else if(XVideosParser.accepts(webpage)) {
            parser = new XVideosParser();

        }else if (PornHubParser.accepts(webpage)) {
            parser = new PornHubParser();
        }else if (Tube8Parser.accepts(webpage)) {
            parser = new Tube8Parser();
        }else if (TumblrPostParser.accepts(webpage)) {
            parser = new TumblrPostParser();
        }else if (TumblrVideoParser.accepts(webpage)) {
            parser = new TumblrVideoParser();
        }else if (XhamsterParser.matchesUrl(webpage)) {
            parser = new XhamsterParser();
        }else if (XnxxParser.matchesUrl(webpage)) {
            parser = new XnxxParser();
        }
        return parser;
    }

    public VideoInfo getTask() {
        return task;
    }
}
