/*
 * Builds the two analytics events for clips and projects. Each constructor packs its model into a
 * Bundle of string or int parameters, then hands the event name and bundle to AnalyticsEvent.
 */
package com.ixdenex.android.app.model.analytics;

import android.os.Bundle;

import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexProject;

/** Analytics: a clip of the app's own picked ("Clip Selected"), or a project made ("Project Created"). */
public class ProjectAnalyticsEvent extends AnalyticsEvent {

    public ProjectAnalyticsEvent(IxdenexClip clip) {
        super("Clip Selected", clip(clip));
    }

    public ProjectAnalyticsEvent(IxdenexProject project) {
        super("Project Created", project(project));
    }

    /**
     * The bundles are built in static helpers because Java needs the super call first, before the
     * constructor body can run.
     */
    private static Bundle clip(IxdenexClip clip) {
        Bundle bundle = new Bundle();
        bundle.putString("Clip", clip.getId());
        bundle.putString("Tag", clip.getBucketName());
        return bundle;
    }

    private static Bundle project(IxdenexProject project) {
        Bundle bundle = new Bundle();
        bundle.putString("Project", project.getId());
        // Only the clip count is sent, for example 3 for a three-clip project, not the clips
        // themselves.
        bundle.putInt("Clips", project.getClips().size());
        return bundle;
    }
}
