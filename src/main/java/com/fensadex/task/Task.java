package com.fensadex.task;

/**
 * Base of the extraction task types; it holds nothing itself.
 */
public class Task {
}
