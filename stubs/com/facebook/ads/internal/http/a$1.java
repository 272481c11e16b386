// Stand-in for Facebook Audience Network's request interceptor of its http client (a$1): asks
// for gzip and adds the client's own headers.
package com.facebook.ads.internal.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

import java.util.Map;

public class a$1 implements HttpRequestInterceptor {
    private final a_2 client;

    public a$1(a_2 client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        for (Object header : client.e_3.entrySet()) {
            Map.Entry entry = (Map.Entry) header;
            request.addHeader((String) entry.getKey(), (String) entry.getValue());
        }
    }
}
