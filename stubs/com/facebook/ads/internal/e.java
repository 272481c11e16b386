// Stand-in for Facebook Audience Network's internal SDK settings (com.facebook.ads.internal.e),
// the configuration the http client is made with; it holds nothing here.
package com.facebook.ads.internal;

public class e {
}
