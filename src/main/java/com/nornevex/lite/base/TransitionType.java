/*
 * Fragment replacement animations; DISABLE sets none in replaceFragment.
 */
package com.nornevex.lite.base;

public enum TransitionType {
    DISABLE, FADE, ZOOM
}
