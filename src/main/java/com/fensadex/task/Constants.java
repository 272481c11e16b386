/*
 * Holds the desktop-browser User-Agent string shared by the task and parser code.
 */
package com.fensadex.task;

public class Constants {

    /**
     * A desktop browser's User-Agent, for pages that serve their video sources to browsers only.
     */
    public static final String USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36";
}
