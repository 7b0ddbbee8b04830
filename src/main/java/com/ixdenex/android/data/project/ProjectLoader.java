package com.ixdenex.android.data.project;

import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.source.MediaSource2;

import java.util.List;

/** Reads the projects saved in a media source's folder. */
public interface ProjectLoader {
    List<IxdenexProject> loadProjects(MediaSource2 mediaSource);
}
