/*
 * Video heights, mostly ordered from tallest to shortest; the ordinal drives stream sorting and
 * format keys.
 */
package com.fensadex.model;

public enum Resolution {

    p3072, p2304,
    p2160, p1440,
    p1080, // HD
    p720,  p520, p480,
    p360, p270, p240,
    p220,
    p224,
    p180, p160, p144, // LR
    p120, p0;

    /**
     * Builds the constant name from the height, so 720 gives p720; a height with no constant, such
     * as 300, throws IllegalArgumentException.
     */
    public static Resolution fromHeight(int h) {
        return Enum.valueOf(Resolution.class, "p" + h);
    }
}
