/*
 * Deletes each given project through ProjectSource, then reports once, with onError or onDeleted.
 */
package com.ixdenex.android.core.usecase;

import com.ixdenex.android.core.data.source.ProjectSource;
import com.ixdenex.android.model.IxdenexProject;

import java.io.IOException;
import java.util.List;

/** Removes saved projects; one that can't be removed fails the whole call (the others are gone). */
public class ProjectDeleter {
    public interface Callback {
        void onDeleted();

        void onError(Throwable cause);
    }

    private final ProjectSource projectSource;

    public ProjectDeleter(ProjectSource projectSource) {
        this.projectSource = projectSource;
    }

    public void delete(List<IxdenexProject> projects, Callback callback) {
        // Holds the last project whose delete returned false; the loop goes on past a failure.
        IxdenexProject failed = null;
        for (IxdenexProject project : projects) {
            if (!projectSource.delete(project)) {
                failed = project;
            }
        }
        // An empty list never sets this, so it ends in onDeleted.
        if (failed != null) {
            // Only the last failure is named: with A and C of A, B, C failing, the message carries
            // C's id.
            callback.onError(new IOException("project not deleted: " + failed.getId()));
        } else {
            callback.onDeleted();
        }
    }
}
