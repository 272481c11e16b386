/*
 * Codec tags that the format classes attach to video and audio tracks.
 */
package com.fensadex.model;

public enum Codec {
    H263,
    H264,
    VP8,
    VP9,
    MP4,
    MP3,
    AAC,
    VORBIS
}
