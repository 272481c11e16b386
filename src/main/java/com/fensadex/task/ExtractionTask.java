/*
 * Extraction-specific subtype of Task that a VideoInfo can hold (VideoInfo.reset clears it); it
 * adds no members of its own.
 */
package com.fensadex.task;

public class ExtractionTask extends Task {
}
