package com.ixdenex.android.view.ui.profile;

import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.model.IxdenexProject;

/** A saved project opened again from the profile, tracked under the event's name with the project's id. */
public class ProjectEditEvent extends AnalyticsEvent {
    public ProjectEditEvent(String name, IxdenexProject project) {
        super(name);
        put("Project ID", project.getId());
    }
}
