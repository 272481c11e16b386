/*
 * Implements HeaderCallback with no members; WebsiteNavFragment uses an instance as its static
 * default.
 */
package com.nornevex.lite.fragment;

final class NoOpHeaderCallback implements HeaderCallback {
}
