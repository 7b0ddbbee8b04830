package com.ixdenex.android.app.data.editor;

/**
 * USER_SET values override the experiment allocation, while EXPERIMENT values reflect the
 * allocation alone.
 */
public enum AtomicClipsFeatureFlag {
    /**
     * User is allocated to exclude from the atomic clips features.
     */
    EXPERIMENT_DISABLED,

    /**
     * User is allocated to see the atomic clips features.
     */
    EXPERIMENT_ENABLED,

    /**
     * Overrides the experiment flag and set to disable atomic clips flow.
     */
    USER_SET_DISABLED,

    /**
     * Overrides the experiment flag and set to enable atomic clips flow.
     */
    USER_SET_ENABLED
}
