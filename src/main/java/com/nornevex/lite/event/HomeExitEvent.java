package com.nornevex.lite.event;

/**
 * Posted on the EventBus when the browser's home button leaves the page for the home screen.
 */
public class HomeExitEvent {
}
