// Stand-in for Facebook Audience Network's Ad (com.facebook.ads.Ad): any loaded ad.
package com.facebook.ads;

public interface Ad {
}
