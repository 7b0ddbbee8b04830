package com.ixdenex.android.core;

import android.content.Context;

import com.ixdenex.android.data.project.IxdenexProjectLoader;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.source.MediaSource2;
import com.ixdenex.android.util.AppSettings;

import java.io.File;
import java.util.List;

/**
 * The folders the older screens keep their work in: where exports go and where projects are
 * saved. A media source is a folder of saved projects.
 */
public class AppContext {
    private final Context context;
    private String outputDirectory;
    private String projectDirectory;
    private ExportConfig exportConfig;

    public AppContext(Context context) {
        this.context = context.getApplicationContext();
        this.outputDirectory = AppSettings.getInstance().outputDirectory;
        this.projectDirectory = AppSettings.getInstance().projectDirectory;
    }

    public Context getContext() {
        return context;
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public void setOutputDirectory(String outputDirectory) {
        this.outputDirectory = outputDirectory;
    }

    public String getProjectDirectory() {
        return projectDirectory;
    }

    public void setProjectDirectory(String projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    /** The app's cache folder, for files made on the way (thumbnails, pictures to upload). */
    public File getCacheDirectory() {
        return context.getCacheDir();
    }

    public void setExportConfig(ExportConfig exportConfig) {
        this.exportConfig = exportConfig;
    }

    /** The latest export (the newest file of the export folder); the folder itself while it holds none. */
    public File getExportInfo() {
        File directory = new File(exportConfig != null ? exportConfig.directory : outputDirectory);
        File latest = directory;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && (latest == directory || file.lastModified() > latest.lastModified())) {
                    latest = file;
                }
            }
        }
        return latest;
    }

    /** The draft being worked on: the most recent of the saved projects (null when there is none). */
    public IxdenexProject getCurrentDraft() {
        List<IxdenexProject> projects = new IxdenexProjectLoader().loadProjects(new MediaSource2(getProjectDirectory()));
        return projects.isEmpty() ? null : projects.get(0);
    }

    public MediaSource2 createMediaSource() {
        return buildMediaSource(getOutputDirectory(), getProjectDirectory());
    }

    /** The saved projects' folder as a media source (the output folder holds no projects). */
    protected MediaSource2 buildMediaSource(String outputDirectory, String projectDirectory) {
        return new MediaSource2(projectDirectory);
    }
}
