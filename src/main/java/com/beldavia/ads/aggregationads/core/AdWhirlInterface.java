package com.beldavia.ads.aggregationads.core;

/**
 * Marker for the host's callback object, kept by AdViewLayout.setAdWhirlInterface.
 */
public interface AdWhirlInterface {
}
