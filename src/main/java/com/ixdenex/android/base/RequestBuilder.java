package com.ixdenex.android.base;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.source.MediaSource2;

/** Builds the media source a project load or upload reads: the app's folders, one of them changed. */
public class RequestBuilder {
    private final AppContext appContext;
    private String projectDirectory;

    public RequestBuilder(AppContext appContext) {
        this.appContext = appContext;
        this.projectDirectory = appContext.getProjectDirectory();
    }

    public void setProjectDirectory(String projectDirectory) {
        this.projectDirectory = projectDirectory;
    }

    public MediaSource2 build() {
        return new MediaSource2(projectDirectory);
    }
}
