// Stand-in for Facebook Audience Network's internal thread factory (internal.util.p): numbered
// daemon threads for the http client's pool.
package com.facebook.ads.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class p implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "FbAdsHttp-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
