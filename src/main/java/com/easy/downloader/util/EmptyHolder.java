/*
 * Declares an empty class with no fields or methods, carrying no state.
 */
package com.easy.downloader.util;

public class EmptyHolder {
}
