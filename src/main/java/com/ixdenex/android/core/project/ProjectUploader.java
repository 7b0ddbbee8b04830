package com.ixdenex.android.core.project;

import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.data.project.ProjectStore;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.source.MediaSource2;
import com.ixdenex.android.util.thread.ThreadPools;

import java.io.IOException;

/**
 * Puts a project into a media source's folder (the saved projects): it is written there as one
 * file. The callback follows on the main thread once it is written; a project that can't be
 * written gets no callback.
 */
public class ProjectUploader {
    public interface Callback {
        void onUploaded(IxdenexProject project);
    }

    private final AppContext appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProjectUploader(AppContext appContext) {
        this.appContext = appContext;
    }

    public void upload(final MediaSource2 mediaSource, final IxdenexProject project, final Callback callback) {
        ThreadPools.getInstance().getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    new ProjectStore(mediaSource.getFolderPath()).save(project);
                } catch (IOException e) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploaded(project);
                    }
                });
            }
        });
    }
}
