/*
 * A static helper that sends one analytics event under a caller-chosen name, unless send is false.
 * The event carries the project's id and clip count and the metadata's type name and channel slug.
 */
package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.analytics.Analytics;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.model.IxdenexProject;

/**
 * Analytics event about a project of the older editor, with where it came from.
 */
public final class ProjectAnalytics {

    private ProjectAnalytics() {
    }

    public static void trackProject(String eventName, IxdenexProject project, ProjectMetadata metadata, boolean send) {
        if (!send) {
            return;
        }
        // The type is null when the metadata has none, and its enum name otherwise.
        Analytics.getInstance().event(eventName)
                .put("project_id", project.getId())
                .put("clips", project.getClips().size())
                .put("type", metadata.getType() == null ? null : metadata.getType().name())
                .put("channel", metadata.getChannelSlug())
                .send();
    }
}
