/*
 * Removes a saved project by handing it to ProjectStore and returns whatever boolean the store
 * reports for the removal.
 */
package com.ixdenex.android.core.data.source;

import com.ixdenex.android.data.project.ProjectStore;
import com.ixdenex.android.model.IxdenexProject;

/** The saved projects, for removing them. */
public class ProjectSource {
    private final ProjectStore projectStore;

    public ProjectSource(ProjectStore projectStore) {
        this.projectStore = projectStore;
    }

    public boolean delete(IxdenexProject project) {
        return projectStore.delete(project);
    }
}
