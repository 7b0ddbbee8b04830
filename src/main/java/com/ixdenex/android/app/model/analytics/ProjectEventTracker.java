package com.ixdenex.android.app.model.analytics;

import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.model.IxdenexProject;

/**
 * Sends one analytics event about a project of the older editor to the named provider (e.g.
 * "leanplum").
 */
public final class ProjectEventTracker {

    private ProjectEventTracker() {
    }

    public static void track(String eventName, IxdenexProject project, String provider) {
        Analytics.getInstance(provider).event(eventName)
                .put("project_id", project.getId())
                .put("clips", project.getClips().size())
                .send();
    }
}
