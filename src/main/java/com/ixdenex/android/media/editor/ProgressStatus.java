/*
 * Six constants for progress state: idle, processing, finished, interrupted, error and unknown.
 */
package com.ixdenex.android.media.editor;

public enum ProgressStatus {
    IDLE,
    PROCESSING,
    FINISHED,
    INTERRUPTED,
    ERROR,
    UNKNOWN
}
