/*
 * One-method contract that lets a component answer a back press through its boolean result.
 */
package com.nornevex.lite.activity;

public interface BackPressHandler {
    boolean consumeBackPress();
}
