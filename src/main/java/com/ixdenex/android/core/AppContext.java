package com.ixdenex.android.core;

import android.content.Context;

import com.ixdenex.android.source.MediaSource2;

import java.io.File;

/**
 * The folders the older screens keep their work in: where exports go and where projects are
 * saved. A media source is a folder of saved projects.
 */
public class AppContext {
    private final Context context;
    private String outputDirectory;
    private String projectDirectory;

    public AppContext(Context context) {
        this.context = context.getApplicationContext();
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

    public MediaSource2 createMediaSource() {
        return buildMediaSource(getOutputDirectory(), getProjectDirectory());
    }

    /** The saved projects' folder as a media source (the output folder holds no projects). */
    protected MediaSource2 buildMediaSource(String outputDirectory, String projectDirectory) {
        return new MediaSource2(projectDirectory);
    }
}
