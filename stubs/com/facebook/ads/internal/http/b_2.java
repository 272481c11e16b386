// Stand-in for Facebook Audience Network's request task (internal.http.b_2): runs one request on
// the client's pool and hands the answer to the handler.
package com.facebook.ads.internal.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class b_2 implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final c handler;

    public b_2(DefaultHttpClient client, HttpContext context, HttpUriRequest request, c handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            HttpResponse response = client.execute(request, context);
            String body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (handler != null) {
                handler.a(response.getStatusLine().getStatusCode(), body);
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.a(e);
            }
        }
    }
}
