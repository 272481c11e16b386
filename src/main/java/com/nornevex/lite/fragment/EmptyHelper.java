/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.nornevex.lite.fragment;

class EmptyHelper {}
