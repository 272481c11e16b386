/*
 * Orders streams for Parser.extract: first by format kind, then videos by resolution ordinal.
 */
package com.fensadex.parser;

import com.fensadex.model.format.VideoFormat;
import com.fensadex.model.MediaStream;

import java.util.Comparator;

public class StreamComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        MediaStream ms1 = (MediaStream) o1;
        MediaStream ms2 = (MediaStream) o2;
        return compareStreams(ms1, ms2);
    }

    /**
     * Lower kind comes first, so audio (1) precedes video (2). Within the same kind, VideoFormats
     * compare by ordinal, so p1080 (4) sorts before p360 (8), tallest first, while audio streams
     * all tie at 0.
     */
    public int compareStreams(MediaStream ms1, MediaStream ms2) {

        int r = 0;

        if (ms1.format.kind == ms2.format.kind) {
            if (ms1.format instanceof VideoFormat) {
                VideoFormat v1 = (VideoFormat) ms1.format;
                VideoFormat v2 = (VideoFormat) ms2.format;
                r = Integer.valueOf(v1.resolution.ordinal()).compareTo(v2.resolution.ordinal());
            }
        } else {
            r = Integer.valueOf(ms1.format.kind).compareTo(ms2.format.kind);
        }

        return r;
    }
}
