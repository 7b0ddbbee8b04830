package com.ixdenex.android.view.ui.profile;

import android.os.Bundle;

import com.ixdenex.android.analytics.AnalyticsEvent;
import com.ixdenex.android.model.IxdenexProject;

/** Analytics: a saved project opened to edit, with its id and clip count. */
public class ProjectEditEvent extends AnalyticsEvent {

    public ProjectEditEvent(String name, IxdenexProject project) {
        super(name, properties(project));
    }

    private static Bundle properties(IxdenexProject project) {
        Bundle bundle = new Bundle();
        bundle.putString("Project", project.getId());
        bundle.putInt("Clips", project.getClips().size());
        return bundle;
    }
}
