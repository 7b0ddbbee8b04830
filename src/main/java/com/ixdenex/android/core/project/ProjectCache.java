/*
 * Asks the repository to load a project, then saves the loaded result before reporting it, so the
 * caller hears of success only once the saved copy is written.
 */
package com.ixdenex.android.core.project;

import com.ixdenex.android.data.project.ProjectRepository;
import com.ixdenex.android.model.IxdenexProject;

/** Opens a saved project: its remote pieces are made local and the saved copy keeps their paths. */
public class ProjectCache {
    public interface Callback {
        void onProjectLoaded(IxdenexProject project);

        void onError(Throwable cause);
    }

    private final ProjectRepository projectRepository;

    public ProjectCache(ProjectRepository projectRepository) {
        this.projectRepository = projectRepository;
    }

    public void load(IxdenexProject project, final Callback callback) {
        projectRepository.load(project, new ProjectRepository.Callback() {
            @Override
            public void onLoaded(IxdenexProject loaded) {
                try {
                    // If the save fails with IllegalStateException, the load becomes an error and
                    // the loaded project is not passed on; other exceptions are not caught here.
                    projectRepository.save(loaded);
                } catch (IllegalStateException e) {
                    callback.onError(e);
                    return;
                }
                callback.onProjectLoaded(loaded);
            }

            @Override
            public void onError(Throwable cause) {
                callback.onError(cause);
            }
        });
    }
}
