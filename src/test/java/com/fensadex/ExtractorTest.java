/*
 * Checks that Extractor, run with the Parser that Extractor.createParser picks for a URL, turns
 * each supported site's page into a title, an icon and an ordered list of streams. The
 * http.proxyHost and http.proxyPort properties send the JVM's plain-HTTP requests to a local
 * server. That server looks up the requested host and path in PAGES, wraps the fragment in html
 * and body tags, and answers 404 when no key matches. The properties are set in startServer and
 * cleared in stopServer, so only this class is proxied.
 */
package com.fensadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fensadex.model.DownloadState;
import com.fensadex.model.MediaStream;
import com.fensadex.model.VideoInfo;
import com.fensadex.parser.Parser;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each site's page, served through the JVM proxy setting, parsed as ExtractThread runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtractorTest {

    private static final Map<String, String> PAGES = new HashMap<>();
    private static HttpServer server;

    static {
        // Lists 480 before 720, yet the test expects 720 first; the "&amp;" in the second URL is
        // expected to come out as "&".
        PAGES.put("www.youporn.com/watch/101/clip/", "<meta property=\"og:title\" content=\"You Clip\">"
                + "<meta property=\"og:image\" content=\"http://img.youporn.com/y.jpg\"><script>\n"
                + "page.mediaDefinition = [{\"quality\":\"480\",\"videoUrl\":\"http://cdn.youporn.com/480.mp4\"},"
                + "{\"quality\":\"720\",\"videoUrl\":\"http://cdn.youporn.com/720.mp4?a=1&amp;b=2\"}];\n</script>");
        PAGES.put("www.redtube.com/1001", "<meta property=\"og:image\" content=\"http://img.redtube.com/r.jpg\">"
                + "<h1 class=\"videoTitle\">Red Clip</h1><script>\nvar p = {\nsources: {\"720\":\"http://cdn.redtube.com/720.mp4\"}\n};\n</script>");
        PAGES.put("www.tubecup.com/videos/77/cup-clip/", "<title>Cup Clip | Tubecup</title>"
                + "<img class=\"img-responsive\" src=\"http://img.tubecup.com/c.jpg\">"
                + "<a class=\"video_main_thumbnail\" href=\"http://cdn.tubecup.com/c.mp4\">play</a>");
        // flv_url is percent-encoded here, and the expected stream URL is the decoded form.
        PAGES.put("www.xvideos.com/video555/clip", "<title>X Clip - XVIDEOS.COM</title><embed flashvars=\""
                + "flv_url=http%3A%2F%2Fcdn.xvideos.com%2Fx.flv&url_bigthumb=http://img.xvideos.com/x.jpg&end=1\">");
        // The second definition, with an empty quality list and an empty URL, must not become a
        // stream; only one is expected.
        PAGES.put("www.pornhub.com/view_video.php", "<script>\nvar flashvars_9 = {\"video_title\":\"Hub Clip\","
                + "\"image_url\":\"http://img.pornhub.com/h.jpg\",\"mediaDefinitions\":[{\"quality\":\"1080\","
                + "\"videoUrl\":\"http://cdn.pornhub.com/1080.mp4\"},{\"quality\":[],\"videoUrl\":\"\"}]};\n</script>");
        // quality_480p holds "false" and is expected to give no stream.
        PAGES.put("www.tube8.com/cat/t8-clip/888", "<script>\nvar flashvars = {\"video_title\":\"T8 Clip\","
                + "\"image_url\":\"http://img.tube8.com/t.jpg\",\"quality_720p\":\"http://cdn.tube8.com/720.mp4\","
                + "\"quality_480p\":\"false\"};\n</script>");
        // The post's video comes from the iframe page in the next entry. These keys differ from
        // the test URLs in scheme and trailing slash, so they match only when the parser requests
        // exactly these host-and-path forms.
        PAGES.put("blog.tumblr.com/post/999/", "<title>Blog Post</title><meta property=\"og:image\" content=\"http://img.tumblr.com/b.jpg\">"
                + "<div><iframe src=\"http://www.tumblr.com/video/blog/999/500/\"></iframe></div>");
        PAGES.put("www.tumblr.com/video/blog/999/500", "<video><source src=\"http://vt.tumblr.com/v.mp4\" type=\"video/mp4\"></video>");
        PAGES.put("xhamster.com/movies/42/ham-clip.html", "<title>Ham Clip - xHamster.com</title><script>\n"
                + "var p = {thumb: 'http://img.xhamster.com/h.jpg',\nsources: {\"480p\":\"http://cdn.xhamster.com/480.mp4\"}\n};\n</script>");
        PAGES.put("www.xnxx.com/video777/clip", "<title>N Clip - XNXX.COM</title><embed flashvars=\""
                + "flv_url=http%3A%2F%2Fcdn.xnxx.com%2Fn.flv&url_bigthumb=http://img.xnxx.com/n.jpg&end=1\">");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A proxied request carries an absolute URI, so getHost is the target site's host
            // rather than the server's own.
            String page = PAGES.get(exchange.getRequestURI().getHost() + exchange.getRequestURI().getPath());
            // A missing page still yields a body, with "null" inside it, sent under status 404.
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // These properties cover plain http only; https requests are not routed here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private static VideoInfo extract(String url) {
        // Null for an unsupported URL, as unknownOrMissingPageGivesNothing asserts.
        Parser parser = Extractor.createParser(url);
        Extractor extractor = new Extractor(parser, url, com.fensadex.task.TaskType.DEFAULT);
        // run() is called directly on the test thread, so the task is complete before getTask
        // reads it.
        extractor.run();
        return extractor.getTask();
    }

    private static void assertParsed(String url, String title, String icon, String... streams) {
        VideoInfo info = extract(url);
        assertEquals(url, title, info.getTitle());
        assertEquals(url, icon, info.getIcon());
        List<MediaStream> found = info.getStreams();
        assertEquals(url, streams.length, found.size());
        for (int i = 0; i < streams.length; i++) {
            assertEquals(url, streams[i], found.get(i).format + " " + found.get(i).url);
        }
    }

    @Test
    public void eachSiteGivesTitleIconAndStreams() {
        assertParsed("http://www.youporn.com/watch/101/clip/", "You Clip", "http://img.youporn.com/y.jpg",
                "MP4 MP4(p720) http://cdn.youporn.com/720.mp4?a=1&b=2", "MP4 MP4(p480) http://cdn.youporn.com/480.mp4");
        assertParsed("http://www.redtube.com/1001", "Red Clip", "http://img.redtube.com/r.jpg",
                "MP4 MP4(p720) http://cdn.redtube.com/720.mp4");
        assertParsed("http://www.tubecup.com/videos/77/cup-clip/", "Cup Clip", "http://img.tubecup.com/c.jpg",
                "MP4 MP4(p360) http://cdn.tubecup.com/c.mp4");
        assertParsed("http://www.xvideos.com/video555/clip", "X Clip", "http://img.xvideos.com/x.jpg",
                "FLV VP9(p360) http://cdn.xvideos.com/x.flv");
        assertParsed("http://www.pornhub.com/view_video.php?viewkey=ph5f0a", "Hub Clip", "http://img.pornhub.com/h.jpg",
                "MP4 MP4(p1080) http://cdn.pornhub.com/1080.mp4");
        assertParsed("http://www.tube8.com/cat/t8-clip/888", "T8 Clip", "http://img.tube8.com/t.jpg",
                "MP4 MP4(p720) http://cdn.tube8.com/720.mp4");
        assertParsed("https://blog.tumblr.com/post/999", "Blog Post", "http://img.tumblr.com/b.jpg",
                "MP4 MP4(p360) http://vt.tumblr.com/v.mp4");
        // No page is served for video_file URLs, so every expected value comes from the URL
        // itself: 4242 gives "TumblrVideo-4242", tumblr_abc gives the frame image, and a missing
        // height gives p360 while a trailing /480 gives p480.
        assertParsed("http://blog.tumblr.com/video_file/4242/tumblr_abc", "TumblrVideo-4242",
                "https://31.media.tumblr.com/tumblr_abc_frame1.jpg", "MP4 MP4(p360) http://blog.tumblr.com/video_file/4242/tumblr_abc");
        assertParsed("http://blog.tumblr.com/video_file/7070/tumblr_q1w2e3/480", "TumblrVideo-7070",
                "https://31.media.tumblr.com/tumblr_q1w2e3_frame1.jpg",
                "MP4 MP4(p480) http://blog.tumblr.com/video_file/7070/tumblr_q1w2e3/480");
        assertParsed("http://www.xhamster.com/movies/42/ham-clip.html?x=1", "Ham Clip", "http://img.xhamster.com/h.jpg",
                "MP4 MP4(p480) http://cdn.xhamster.com/480.mp4");
        assertParsed("http://www.xnxx.com/video777/clip", "N Clip", "http://img.xnxx.com/n.jpg",
                "FLV VP9(p360) http://cdn.xnxx.com/n.flv");
    }

    @Test
    public void unknownOrMissingPageGivesNothing() {
        assertNull(Extractor.createParser("http://example.com/video/1"));
        // The server answers 404 here, and the parse yields an empty stream list.
        assertEquals(0, extract("http://www.redtube.com/404").getStreams().size());
        assertEquals(DownloadState.EXTRACTING_DONE, extract("http://www.redtube.com/1001").getState());
        // a height that no Resolution has fails the parse, and the failure stays
        assertEquals(DownloadState.ERROR, extract("http://blog.tumblr.com/video_file/7070/tumblr_q1w2e3/123").getState());
    }
}
