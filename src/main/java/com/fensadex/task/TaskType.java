/*
 * Gives Constants.USER_AGENT a second name, DEFAULT, with the same value.
 */
package com.fensadex.task;

public class TaskType {

    /**
     * The User-Agent an Extractor gives its info when the caller has no other.
     */
    public static final String DEFAULT = Constants.USER_AGENT;
}
