package com.beldavia.ads.core;

/**
 * A request handed to OMAdView.loadAd; it carries nothing beyond the view's own settings.
 */
public class OMAdRequest {
}
