/*
 * Container types, with a lookup from a name that ignores case.
 */
package com.fensadex.model;

import java.util.Locale;

public enum Container {
    M4A,
    MP4,
    WEBM,
    FLV,
    GP3;
    

    /**
     * Upper-cases the name with the US locale, then looks up the constant, so "mp4" gives MP4; an
     * unknown name such as "ogg" throws IllegalArgumentException.
     */
    public static Container parse(String name) {
        return Enum.valueOf(Container.class, name.toUpperCase(Locale.US));
    }

}
