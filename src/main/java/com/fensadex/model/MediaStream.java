/*
 * Pairs a format with the URL of one stream and tests it against a container name and a quality
 * name.
 */
package com.fensadex.model;

import com.fensadex.model.format.AudioFormat;
import com.fensadex.model.format.Format;
import com.fensadex.model.format.VideoFormat;

import java.net.URL;

public class MediaStream {

    public Format format;
    public URL url;

    public MediaStream(Format format, URL u) {
        this.format = format;
        this.url = u;
    }

    /**
     * The quality name is the resolution for any VideoFormat (CombinedFormat included), the
     * bitrate for an AudioFormat, and p360 for any other Format; for example, an MP4 video at p720
     * matches ("MP4", "p720") and nothing else.
     */
    public boolean matches(String containerName, String resolutionName) {
        String container = format.container.toString();
        String resolution = Resolution.p360.toString();
        if (format instanceof VideoFormat) {
            resolution = ((VideoFormat)format).resolution.toString();
        } else if (format instanceof AudioFormat) {
            resolution = ((AudioFormat)format).bitrate.toString();
        }
        return containerName.equals(container) && resolutionName.equals(resolution);
    }
}
