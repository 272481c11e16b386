// Stand-in for Facebook Audience Network's response handler (internal.http.c): hears the status
// and body of an answer, or the failure.
package com.facebook.ads.internal.http;

public interface c {
    void a(int statusCode, String body);

    void a(Throwable error);
}
