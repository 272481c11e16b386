/*
 * Sends HTTP POST requests in the background through one Apache HttpClient per instance and keeps
 * handles to them so they can be cancelled together. The constructor sets timeouts, connection
 * limits, a user agent and the http and https schemes, then adds two interceptors to the client.
 * Each send wraps the request in b_2, submits it to a cached thread pool shared by all instances,
 * and stores a weak reference to its Future under this instance's context. a(boolean) cancels
 * those futures and drops the list, so requests sent afterwards start a new list.
 */
package com.facebook.ads.internal.http;

import android.content.Context;

import com.facebook.ads.internal.util.g;
import com.facebook.ads.internal.util.h;
import com.facebook.ads.internal.util.p;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class a_2 {
    /**
     * Static, so every instance submits to the same pool; threads are made through threadFactory
     * when needed and idle ones are reused.
     */
    private static final ThreadPoolExecutor threadPool;
    private static final p threadFactory;
    private Context context;
    private final DefaultHttpClient httpClient;
    /**
     * Maps a Context to a list of WeakReferences to Futures; as a WeakHashMap, the map itself does
     * not keep that Context reachable.
     */
    private final Map requestMap;
    final Map e_3;
    
    static {
        threadFactory = new p();
        // The cached pool creates threads on demand through threadFactory and is shared by every
        // instance.
        threadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool(threadFactory);
    }
    
    public a_2(Context context, com.facebook.ads.internal.e config) {
        this.context = context;

        BasicHttpParams httpParams = new BasicHttpParams();
        httpParams.setParameter("http.protocol.cookie-policy", "compatibility");
        // Set connection pool timeout, max connections per route, and overall max connections.
        ConnManagerParams.setTimeout(httpParams, 10000);
        // The per-route and total limits are both 100, so requests to a single host can take every
        // connection in the pool.
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(100));
        ConnManagerParams.setMaxTotalConnections(httpParams, 100);
        // Set socket and connection timeouts.
        HttpConnectionParams.setSoTimeout(httpParams, 10000);
        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
        // Disable Nagle's algorithm.
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        // Set buffer size.
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        // The user agent is h.a's result followed by " FacebookADsSDK/4.1 (AB/…;AV/…;BV/…;LC/…)",
        // with the three fields read from com.facebook.ads.internal.dto.e and the default locale
        // last; for example, locale en_US ends the string with "LC/en_US)".
        HttpProtocolParams.setUserAgent(httpParams,
                h.a(context, config) + (new StringBuilder()).append(" FacebookADsSDK/").append("4.1").append(" (AB/").append(com.facebook.ads.internal.dto.e.d).append(";AV/").append(com.facebook.ads.internal.dto.e.f_3).append(";BV/").append(com.facebook.ads.internal.dto.e.g_3).append(";LC/").append(Locale.getDefault().toString()).append(")").toString());
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        SchemeRegistry schemes = new SchemeRegistry();
        schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Both branches register https on port 443 with the default SSLSocketFactory; the g.a()
        // branch also sets the UTF-8 content charset and ignores any exception raised while doing
        // so.
        if (g.a()) {
            a(httpParams, schemes);
        } else {
            schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        }

        // The thread-safe connection manager is needed because requests running on many pool
        // threads share this one client.
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(httpParams, schemes);
        httpClient = new DefaultHttpClient(manager, httpParams);
        httpClient.addRequestInterceptor(new a$1(this));
        httpClient.addResponseInterceptor(new a$2(this));
        requestMap = new WeakHashMap<>();
        e_3 = new HashMap<>();
    }
    
    /**
     * A null provider gives a null entity, which the next method turns into a POST with no body.
     */
    private HttpEntity a(d provider) {
        if (provider != null) {
            return provider.a();
        } else {
            return null;
        }
    }
    
    private HttpEntityEnclosingRequestBase a(HttpEntityEnclosingRequestBase request, HttpEntity entity) {
        if (entity != null) {
            request.setEntity(entity);
        }
        return request;
    }

    private void a(BasicHttpParams params, SchemeRegistry schemeRegistry) {
        try {
            SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));
        } catch (Exception e) {
        }
    }
    
    /**
     * This overload sends no Content-Type header, because it passes null as contentType.
     */
    public void a(String url, d provider, c listener) {
        a(url, a(provider), null, listener);
    }
    
    public void a(String url, HttpEntity entity, String contentType, c listener) {
        a(httpClient, a(new HttpPost(url), entity), contentType, listener);
    }
    
    protected void a(DefaultHttpClient client, HttpUriRequest request, String contentType, c listener) {
        if (contentType != null) {
            request.addHeader("Content-Type", contentType);
        }
        // Each request gets its own synchronized HttpContext, so per-request attributes are not
        // shared between requests that run at the same time.
        Future future = threadPool.submit(new b_2(client, new SyncBasicHttpContext(new BasicHttpContext()), request, listener));
        List futures = (List) requestMap.get(context);
        if (futures == null) {
            futures = new LinkedList();
            requestMap.put(context, futures);
        }
        // Only a WeakReference is stored, so a Future that nothing else holds may be collected and
        // is then skipped when cancelling.
        futures.add(new WeakReference(future));
    }
    
    public void a(boolean mayInterruptIfRunning) {
        List futures = (List) requestMap.get(context);
        if (futures != null) {
            Iterator i = futures.iterator();
            // Cancels each Future that is still reachable; a collected reference returns null and
            // is passed over.
            do {
                if (!i.hasNext()) {
                    break;
                }
                Future future = (Future) ((WeakReference) i.next()).get();
                if (future != null) {
                    future.cancel(mayInterruptIfRunning);
                }
            } while (true);
        }
        // The entry is removed even when no list was found, so a second call finds nothing to
        // cancel.
        requestMap.remove(context);
    }
}
