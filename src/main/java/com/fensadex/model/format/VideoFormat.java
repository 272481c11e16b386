/*
 * Video format with a codec and a resolution, with kind 2.
 */
package com.fensadex.model.format;

import com.fensadex.model.Codec;
import com.fensadex.model.Container;
import com.fensadex.model.Resolution;

public class VideoFormat extends Format {

    public Codec codec;     // H.264
    public Resolution resolution;

    public VideoFormat() {
        kind = 2;
    }

    public VideoFormat(Container v, Codec h26, Resolution p360) {
        super(v);
        kind = 2;
        resolution = p360;
        codec = h26;
    }

    @Override
    public String toString() {
        // Produces text such as "MP4 MP4(p480)"; both codec and resolution must be set.
        return container.toString() + " " + codec.toString() + "(" + resolution.toString() + ")";
    }

    @Override
    public String key() {
        // Joins the container with the resolution ordinal, so MP4 at p720 (ordinal 5) gives
        // "MP45"; the codec is left out, so two codecs at one resolution share a key.
        return "" + container + resolution.ordinal();
    }
}
