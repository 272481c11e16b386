/*
 * Base class for page parsers, plus shared HTTP and regex helpers. extract runs a subclass's
 * parse. parse fetches content with fetchPage, fetchUrl or fetchRaw, picks fields out with
 * firstMatch or matchGroup, and adds streams to the VideoInfo; extract then sorts those streams.
 * fetchPage and fetchRaw catch every exception themselves, and fetchUrl catches IOException,
 * returning null or partial content instead. Any exception that escapes parse is recorded on the
 * info as ERROR.
 */
package com.fensadex.parser;

import com.fensadex.model.DownloadState;
import com.fensadex.model.VideoInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public abstract class Parser {

    /**
     * Extractor calls this once in its constructor; a subclass may override it to build the info
     * differently.
     */
    public VideoInfo createInfo(String url) {
        return new VideoInfo(url);
    }

    public abstract void parse(VideoInfo info);

    /**
     * Only exceptions are caught; an Error thrown by parse still propagates to the caller.
     */
    public void extract(VideoInfo info) {
        try {
            parse(info);
            // Sorting happens only when parse returns normally. It works in place, putting kind 1
            // (audio) before kind 2 (video) and ordering videos by resolution ordinal, tallest
            // first; Collections.sort is stable, so ties keep the order in which they were added.
            List list = info.getStreams();
            if (list != null && list.size() > 0) {
                Collections.sort(list, new StreamComparator());
            }
        } catch (RuntimeException e) {
            info.setStateWithError(DownloadState.ERROR, e);
            e.printStackTrace();
        } catch (Exception e) {
            info.setStateWithError(DownloadState.ERROR, e);
            e.printStackTrace();
        }
    }

    /**
     * Sets the info's user agent first, then the extra headers; a header with the same name
     * replaces the earlier one. Returns the document as Jsoup re-serialises it, not the raw bytes,
     * so entities appear as Jsoup writes them, such as &amp;. Returns null on any exception.
     */
    public static String fetchPage(VideoInfo info, HashMap<String, String> headers) {
        String content = null;
        try {
            Connection conn = Jsoup.connect(info.getUrl());
            conn.header("User-Agent", info.getUserAgent());
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    String val = headers.get(key);
                    conn.header(key, val);
                }
            }
            // The 12-second limit covers both connecting and reading.
            conn.timeout(12000);
            // By default Jsoup throws an IOException for an HTTP error status or a non-HTML
            // content type, so those cases also end as null.
            Document doc = conn.get();
            if (doc == null) {
                content = "";
            } else {
                content = doc.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Works like fetchPage but takes any URL and sends no user agent unless headers supply one.
     * Only IOException is caught, so an empty or malformed URL makes Jsoup.connect throw
     * IllegalArgumentException out to parse and then to extract.
     */
    public static String fetchUrl(String url, HashMap<String, String> headers) {
        String content = null;
        try {
            Connection conn = Jsoup.connect(url);
            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    String val = headers.get(key);
                    conn.header(key, val);
                }
            }
            conn.timeout(12000);
            Document doc = conn.get();
            if (doc == null) {
                content = "";
            } else {
                content = doc.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Plain HttpURLConnection GET with no timeout set. Lines are joined without their line breaks
     * and decoded with the platform default charset. On failure it returns whatever was read so
     * far, which is empty if the failure came early, and it never returns null.
     */
    public static String fetchRaw(String requestURL, HashMap<String, String> headers) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(requestURL);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");

            if (headers != null && headers.size() > 0) {
                for (String key : headers.keySet()) {
                    String val = headers.get(key);
                    con.setRequestProperty(key, val);
                }
            }
            
            // Creating and Initializing an Reader with InputStream
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // Reading the HTTP Response
            String line = null;
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }
    /**
     * Compiles the pattern on every call and returns group 1 of the first match found anywhere in
     * src, or "" if there is none. A null src throws NullPointerException, and a pattern without a
     * group throws IndexOutOfBoundsException.
     */
    public static String firstMatch(String target, String src) {
        Pattern p = Pattern.compile(target);
        Matcher m = p.matcher(src);
        if (m.find()) {
            return m.group(1);
        }
        return "";
    }

    /**
     * Works like firstMatch for any group index; callers that want several groups from one pattern
     * run the match once per group.
     */
    public static String matchGroup(String target, int index, String src) {
        Pattern p = Pattern.compile(target);
        Matcher m = p.matcher(src);
        if (m.find()) {
            return m.group(index);
        }
        return "";
    }
}
