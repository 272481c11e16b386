// Stand-in for Facebook Audience Network's request parameters (internal.http.d): whatever gives
// the body of a POST.
package com.facebook.ads.internal.http;

import org.apache.http.HttpEntity;

public interface d {
    HttpEntity a();
}
