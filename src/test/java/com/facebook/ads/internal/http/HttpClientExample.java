/*
 * Posts a JSON body with a_2 to a local echo server and checks that the c handler receives the
 * status and the answer. The server answers with the request's Content-Type, a space and the body,
 * so one expected string proves that both the header and the body arrived. A CompletableFuture
 * carries the handler's result from the client's thread to the test thread.
 */
package com.facebook.ads.internal.http;

import static org.junit.Assert.assertEquals;

import com.facebook.ads.internal.e;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * README example 2: Facebook's internal http client posts a body to a local server and its
 * handler receives the answer. Run: mvn -B test -Dtest=HttpClientExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpClientExample {

    @Test
    public void postsAndHandsTheAnswerToItsHandler() throws Exception {
        // a local server that answers a POST with what it received
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // getFirst gives null when the header is missing, which would make the answer start
            // with "null".
            byte[] answer = (exchange.getRequestHeaders().getFirst("Content-Type") + " " + body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            CompletableFuture<String> received = new CompletableFuture<>();
            a_2 client = new a_2(RuntimeEnvironment.getApplication(), new e());
            client.a("http://localhost:" + server.getAddress().getPort() + "/echo",
                    new StringEntity("{\"placement\":\"demo\"}", "UTF-8"), "application/json", new c() {
                        @Override
                        public void a(int statusCode, String body) {
                            // Status and body are joined with a space, for example "200
                            // application/json {...}".
                            received.complete(statusCode + " " + body);
                        }

                        @Override
                        public void a(Throwable error) {
                            // Failing the future makes get below throw at once, instead of waiting
                            // out the timeout.
                            received.completeExceptionally(error);
                        }
                    });
            // Waits at most ten seconds; a handler that is never called ends in a
            // TimeoutException.
            String answer = received.get(10, TimeUnit.SECONDS);
            System.out.println("handler received: " + answer);
            assertEquals("200 application/json {\"placement\":\"demo\"}", answer);
        } finally {
            // Stopped in finally so the port is released even when the assertion fails.
            server.stop(0);
        }
    }
}
