/*
 * Declares an empty interface; NoOpHeaderCallback implements it and WebsiteNavFragment keeps one
 * as a static field.
 */
package com.nornevex.lite.fragment;

public interface HeaderCallback {
}
