/*
 * Saves projects through a ProjectStore and, on load, makes remote media local first. Each
 * API-sourced clip, and the selected music preview, that has a URL but no existing local file is
 * queued. The queue is downloaded one item at a time and each local path is stored on its model.
 * onLoaded runs when the queue is empty, or onError on the first failure.
 */
package com.ixdenex.android.data.project;

import android.net.Uri;

import com.ixdenex.android.core.AppContext;
import com.ixdenex.android.file.CachedFile;
import com.ixdenex.android.media.image.BitmapLoader;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.network.download.DownloadCallback;
import com.ixdenex.android.network.download.DownloadException;
import com.ixdenex.android.network.download.DownloadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A project's files and its saved copy. Loading makes the project's remote pieces (the app's own
 * clips, the music preview) local, one download after the other, before the project is handed
 * on; saving writes it to the saved projects' folder.
 */
public class ProjectRepository {
    public interface Callback {
        void onLoaded(IxdenexProject project);

        void onError(Throwable cause);
    }

    private final ProjectStore projectStore;
    private final DownloadManager downloadManager;
    private final File downloadDirectory;

    public ProjectRepository(BitmapLoader imageLoader, AppContext appContext, DownloadManager downloadManager) {
        this(new ProjectStore(appContext), downloadManager, appContext.getCacheDirectory());
    }

    protected ProjectRepository(ProjectStore projectStore, DownloadManager downloadManager, File cacheDirectory) {
        this.projectStore = projectStore;
        this.downloadManager = downloadManager;
        this.downloadDirectory = new File(cacheDirectory, "project_media");
    }

    public void save(IxdenexProject project) {
        try {
            projectStore.save(project);
        } catch (IOException e) {
            // Rethrown unchecked with the project id, so callers need no try block but a failed
            // write still surfaces.
            throw new IllegalStateException("project not saved: " + project.getId(), e);
        }
    }

    public void load(final IxdenexProject project, final Callback callback) {
        // One-element holder so the Runnable can reach itself from the download callback and start
        // the next item.
        final Runnable[] next = new Runnable[1];
        // Entries are {model, url}; the model's type, clip or music, picks the setter used on
        // success.
        final List<Object[]> pending = new ArrayList<>();
        for (IxdenexClip clip : project.getClips()) {
            // For example, an API clip whose cached file was deleted is fetched again, while a
            // clip whose local file still exists is skipped.
            if (clip.getSource() == IxdenexClip.Source.IXDENEX_API && clip.getUrl() != null
                    && (clip.getLocalUrl() == null || !new File(clip.getLocalUrl()).exists())) {
                pending.add(new Object[]{clip, clip.getUrl()});
            }
        }
        IxdenexMusic music = project.getSelectedMusic();
        if (music != null && music.getPreviewUrl() != null
                && (music.getPreviewLocalUrl() == null || !new File(music.getPreviewLocalUrl()).exists())) {
            pending.add(new Object[]{music, music.getPreviewUrl()});
        }
        next[0] = new Runnable() {
            @Override
            public void run() {
                // If nothing was queued, onLoaded runs synchronously before load returns.
                if (pending.isEmpty()) {
                    callback.onLoaded(project);
                    return;
                }
                final Object[] item = pending.remove(0);
                String url = (String) item[1];
                String name = Uri.parse(url).getLastPathSegment();
                // The name is <projectId>_<last path segment>: for example, p1 and .../clips/a.mp4
                // give p1_a.mp4. With no segment, the count still queued is used instead, giving
                // for example p1_2.
                final String path = new File(downloadDirectory, project.getId() + "_" + (name == null ? pending.size() : name)).getPath();
                downloadManager.download(url, path, new DownloadCallback() {
                    @Override
                    public void onSuccess(CachedFile cachedFile) {
                        if (item[0] instanceof IxdenexClip) {
                            ((IxdenexClip) item[0]).setLocalUrl(cachedFile.getPath());
                        } else {
                            ((IxdenexMusic) item[0]).setPreviewLocalUrl(cachedFile.getPath());
                        }
                        // The next download starts only after this one succeeded, so downloads
                        // never overlap.
                        next[0].run();
                    }

                    @Override
                    public void onFailure(DownloadException error) {
                        // Remaining items stay queued and onLoaded is not called; models updated
                        // earlier keep their new paths.
                        callback.onError(error);
                    }
                });
            }
        };
        next[0].run();
    }
}
