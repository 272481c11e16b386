/*
 * Format with a video track (codec and resolution) and an audio track (codec and bitrate). As a
 * VideoFormat it has kind 2 and sorts by resolution among the videos.
 */
package com.fensadex.model.format;

import com.fensadex.model.AudioBitrate;
import com.fensadex.model.Codec;
import com.fensadex.model.Container;
import com.fensadex.model.Resolution;

/**
 * Inherits VideoFormat.key, so the audio fields play no part in the key: MP4 at p360 gives "MP48"
 * with AAC audio and with MP3 audio alike.
 */
public class CombinedFormat extends VideoFormat {

    public Codec audioCodec;
    public AudioBitrate audioBitrate;

    public CombinedFormat() {
        kind = 2;
    }

    public CombinedFormat(Container v, Codec h26, Resolution p360, Codec aac, AudioBitrate k128) {
        super(v, h26, p360);

        kind = 2;
        codec = h26;
        resolution = p360;
        audioCodec = aac;
        audioBitrate = k128;
    }

    @Override
    public String toString() {
        // Produces text such as "MP4 H264(p360) AAC(k128)".
        return container.toString() + " " + codec.toString() + "(" + resolution.toString() + ") " + audioCodec.toString() + "(" + audioBitrate.toString() + ")";
    }
}
