package com.ixdenex.android.data.project;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.model.IxdenexProject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/** The saved projects' folder: one serialized project a file, named by the project's id. */
public class ProjectStore {
    private final AppContext appContext;
    private final String directory;

    /** The app context's projects folder, as it is when a project is saved or removed. */
    public ProjectStore(AppContext appContext) {
        this.appContext = appContext;
        this.directory = null;
    }

    public ProjectStore(String directory) {
        this.appContext = null;
        this.directory = directory;
    }

    private File fileOf(IxdenexProject project) {
        return new File(directory != null ? directory : appContext.getProjectDirectory(), project.getId());
    }

    public void save(IxdenexProject project) throws IOException {
        File file = fileOf(project);
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(project);
        }
    }

    /** Removes the project's file; false when it could not be removed. */
    public boolean delete(IxdenexProject project) {
        File file = fileOf(project);
        return !file.exists() || file.delete();
    }
}
