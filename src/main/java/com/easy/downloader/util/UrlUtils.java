/*
 * Rewrites entered URL strings one character at a time into a form that URL parsers accept.
 */
package com.easy.downloader.util;

import java.nio.charset.StandardCharsets;

public class UrlUtils {

    /**
     * URL punctuation that passes through unchanged, along with letters, digits and valid escapes.
     */
    private static final String ALLOWED = "-._~:/?#[]@!$&'()*+,;=";

    /**
     * Trims the URL and percent-encodes every character that may not stand in a URL as it is,
     * such as spaces and non-ASCII letters. Existing %xx escapes are kept.
     */
    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String trimmed = url.trim();
        StringBuilder out = new StringBuilder(trimmed.length());
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            // A % followed by two hex digits is kept, so %41 stays; %zz or a trailing % is encoded
            // as %25.
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ALLOWED.indexOf(c) >= 0 || (c == '%' && isEscape(trimmed, i))) {
                out.append(c);
            } else {
                // A surrogate pair is encoded together as one code point, so an emoji becomes four
                // %XX groups. é becomes %C3%A9 and a space becomes %20.
                int end = Character.isHighSurrogate(c) && i + 1 < trimmed.length() ? i + 2 : i + 1;
                for (byte b : trimmed.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
                    out.append('%').append(String.format("%02X", b & 0xFF));
                }
                i = end - 1;
            }
        }
        return out.toString();
    }

    private static boolean isEscape(String s, int i) {
        return i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
                && Character.digit(s.charAt(i + 2), 16) >= 0;
    }
}
