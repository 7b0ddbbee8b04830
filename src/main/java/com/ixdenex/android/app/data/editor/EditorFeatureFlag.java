package com.ixdenex.android.app.data.editor;

/**
 * USER_SET values take precedence over the EXPERIMENT allocation when choosing the editor flow.
 */
public enum EditorFeatureFlag {
    /**
     * User is allocated to see the old editor flow.
     */
    EXPERIMENT_CLASSIC,

    /**
     * User is allocated to see the FSE editor flow.
     */
    EXPERIMENT_FSE,

    /**
     * Overrides the experiment flag and set to show Classic flow.
     */
    USER_SET_CLASSIC,

    /**
     * Overrides the experiment flag and set to show FSE flow.
     */
    USER_SET_FSE
}
