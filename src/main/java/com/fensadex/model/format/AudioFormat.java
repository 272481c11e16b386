/*
 * Audio-only format: a container plus a codec and a bitrate, with kind 1.
 */
package com.fensadex.model.format;

import com.fensadex.model.AudioBitrate;
import com.fensadex.model.Codec;
import com.fensadex.model.Container;

public class AudioFormat extends Format {
    public AudioBitrate bitrate;
    public Codec codec;

    public AudioFormat() {
        kind = 1;
    }

    public AudioFormat(Container c, Codec mp4, AudioBitrate k128) {
        super(c);
        kind = 1;
        codec = mp4;
        bitrate = k128;
    }

    @Override
    public String toString() {
        // Needs codec and bitrate to be set; the no-argument constructor leaves both null.
        return container.toString() + " " + codec.toString() + " " + bitrate.toString();
    }

    @Override
    public String key() {
        // Joins the container name with the bitrate ordinal, so MP4 with k128 (ordinal 2) gives
        // "MP42".
        return "" + container + bitrate.ordinal();
    }
}
