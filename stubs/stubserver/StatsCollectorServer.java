/*
 * Replacement for the stats collector that the app's analytics client (analytics.HitDispatcher)
 * posts its hits to: the manifest's ANALYTICS_ENDPOINT, http://stats.nornevex.example/collect,
 * reached through the JVM proxy settings. It keeps every POST with its Basic-Info header, answers
 * with the dispatch interval in seconds, and shows what arrived on a GET of the same URL.
 * Run alone: java -cp target/classes stubserver.StatsCollectorServer <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every hit in memory for the life of the process, and tests read them through getPosts,
 * which copies the list under its lock. Each POST is answered with intervalSeconds as it stands at
 * that moment, and a request for any other Host gets an empty 404.
 */
public class StatsCollectorServer implements HttpHandler {

    public static final String HOST = "stats.nornevex.example";

    /** One POST as it arrived: the Basic-Info header and the body ({"analyticsData":[...]}). */
    public static class Post {
        public final String basicInfo;
        public final String body;

        Post(String basicInfo, String body) {
            this.basicInfo = basicInfo;
            this.body = body;
        }
    }

    private HttpServer server;
    private final List<Post> posts = new ArrayList<>();
    /** The interval, in seconds, sent back to the client with each answer: its JSON value. */
    public volatile String intervalSeconds = "60";

    /** Starts the collector on its own server on 127.0.0.1 (port 0: any free port). */
    public static StatsCollectorServer start(int port) throws IOException {
        StatsCollectorServer collector = new StatsCollectorServer();
        collector.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        collector.server.createContext("/", collector);
        collector.server.start();
        return collector;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public List<Post> getPosts() {
        synchronized (posts) {
            return new ArrayList<>(posts);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** Also usable alone, as the handler of a server that answers several hosts on one proxy port. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.split(":")[0].equals(HOST)) {
            answer(exchange, 404, "");
            return;
        }
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = read(exchange.getRequestBody());
            synchronized (posts) {
                posts.add(new Post(exchange.getRequestHeaders().getFirst("Basic-Info"), body));
            }
            answer(exchange, 200, "{\"interval\":" + intervalSeconds + "}");
        } else {
            StringBuilder out = new StringBuilder("[");
            for (Post post : getPosts()) {
                if (out.length() > 1) {
                    out.append(',');
                }
                out.append("{\"basicInfo\":\"").append(post.basicInfo)
                        .append("\",\"body\":").append(post.body).append('}');
            }
            answer(exchange, 200, out.append(']').toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString(StandardCharsets.ISO_8859_1);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        start(port);
        System.out.println("stats collector for http://" + HOST + "/ on 127.0.0.1:" + port);
    }
}
