/*
 * Base format holding only a container and a kind flag; StreamComparator uses the kind to group
 * streams.
 */
package com.fensadex.model.format;

import com.fensadex.model.Container;

public class Format {
    public Container container;      // mp4
    /**
     * Defaults to 1, and the video subclasses set 2 in their constructors, so a plain Format sorts
     * as audio.
     */
    public int kind = 1;         // 1 - audio, 2 - video

    public Format() {
    }

    public Format(Container mp4) {
        container = mp4;
    }

    @Override
    public String toString() {
        return container.toString();
    }

    /**
     * String.valueOf gives "null" when no container is set, where toString would throw.
     */
    public String key() {
        return String.valueOf(container);
    }
}
