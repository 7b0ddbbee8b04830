/*
 * Loads synchronously through ProjectLoader, then posts the list to the main looper, so the
 * callback always runs later on the main thread, even when load is called there.
 */
package com.ixdenex.android.core.project;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.data.project.ProjectLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.source.MediaSource2;

import java.util.List;

/** Reads the saved projects of a folder on the calling thread and answers on the main thread. */
public class SavedProjectLoader {
    public interface Callback {
        void onProjectsLoaded(boolean loadSuccessful, List<IxdenexProject> projects);
    }

    private final ProjectLoader projectLoader;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SavedProjectLoader(ProjectLoader projectLoader) {
        this.projectLoader = projectLoader;
    }

    public void load(MediaSource2 mediaSource, final Callback callback) {
        // The read runs on the calling thread and blocks it until loadProjects returns.
        final List<IxdenexProject> projects = projectLoader.loadProjects(mediaSource);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // loadSuccessful is always true here; the list is whatever loadProjects returned.
                callback.onProjectsLoaded(true, projects);
            }
        });
    }
}
