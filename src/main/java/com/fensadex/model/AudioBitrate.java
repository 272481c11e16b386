/*
 * Audio bitrate levels, highest first, so a lower ordinal means a higher bitrate; AudioFormat.key
 * uses that ordinal.
 */
package com.fensadex.model;

public enum AudioBitrate {
    k256,
    k192,
    k128,
    k96,
    k64,
    k48,
    k36,
    k24
}
