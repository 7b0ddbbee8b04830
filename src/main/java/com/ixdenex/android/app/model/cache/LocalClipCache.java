package com.ixdenex.android.app.model.cache;

import com.ixdenex.android.model.IxdenexProject;

/** The project last made from the selection, kept so a retry goes on with the same project. */
public class LocalClipCache {

    private IxdenexProject project;

    public synchronized IxdenexProject get() {
        return project;
    }

    public synchronized void put(IxdenexProject project) {
        this.project = project;
    }

    public synchronized void clear() {
        project = null;
    }
}
