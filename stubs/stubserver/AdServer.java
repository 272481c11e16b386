// Stand-in for the ad library's two servers: the ad config server (config-server.example, the
// rations of an app id) and the own-ad server (ad-server.example, the ads of an ad type, and
// their images). It answers from the data file stubs/stubserver/ad-server.tsv, by the request's host, for
// runs whose http proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N) points at it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdServer {

    static final File DATA = new File("stubs/stubserver");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("AdServer on 127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on the given port (0: any free one) of 127.0.0.1. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        List<String[]> rows = rows();
        try {
            if (host.startsWith("config-server.example") && path.equals("/config")) {
                send(exchange, 200, "application/json", config(rows, query.get("appid")).getBytes(StandardCharsets.UTF_8));
            } else if (host.startsWith("ad-server.example") && path.equals("/ads")) {
                send(exchange, 200, "application/json", ads(rows, query.get("type"), host).getBytes(StandardCharsets.UTF_8));
            } else if (host.startsWith("ad-server.example") && path.startsWith("/img/")
                    && new File(DATA, "ad-images/" + new File(path).getName()).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(DATA, "ad-images/" + new File(path).getName()).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** {"rotation":s,"rations":[...]} of the app id; an unknown app has no rations. */
    static String config(List<String[]> rows, String appId) {
        String rotation = "30";
        StringBuilder rations = new StringBuilder();
        for (String[] r : rows) {
            if (r[0].equals("config") && r[1].equals(appId)) {
                rotation = r[2];
            } else if (r[0].equals("ration") && r[1].equals(appId)) {
                rations.append(rations.length() == 0 ? "" : ",").append(object(
                        "adplatId", r[2], "type", r[2], "name", r[3], "key", r[4],
                        "interstitialKey", r[5], "appId", r[6], "slotId", r[7]));
            }
        }
        return "{\"rotation\":" + rotation + ",\"rations\":[" + rations + "]}";
    }

    /** {"result":1,"adsinfo":[...]} of the ad type, or result 0 when it has none. */
    static String ads(List<String[]> rows, String type, String host) {
        StringBuilder ads = new StringBuilder();
        for (String[] r : rows) {
            if (r[0].equals("ad") && r[1].equals(type)) {
                String ad = object("adid", r[2], "app", r[3], "pkg", r[4], "dev", r[5],
                        "img", "http://" + host + "/img/" + r[6], "openurl", r[8]);
                ads.append(ads.length() == 0 ? "" : ",").append(ad, 0, ad.length() - 1)
                        .append(",\"opentype\":").append(Integer.parseInt(r[7])).append('}');
            }
        }
        return "{\"result\":" + (ads.length() > 0 ? 1 : 0) + ",\"adsinfo\":[" + ads + "]}";
    }

    static String object(String... keyValues) {
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keyValues[i]).append("\":\"")
                    .append(keyValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    /** The data file's rows, read anew for each request: tab-separated, '#' starts a comment. */
    static List<String[]> rows() throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(DATA, "ad-server.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
