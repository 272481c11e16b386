/*
 * Stages of pattern creation that PatternButtonListener and PatternViewCallback branch on.
 */
package com.nornevex.lite.activity;

enum PatternStage {
	CONTINUE, FORGOT_PATTERN, DONE;
}
