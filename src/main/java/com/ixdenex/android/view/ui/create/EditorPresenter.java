package com.ixdenex.android.view.ui.create;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdenex.android.api.service.EditorApi;
import com.ixdenex.android.app.data.network.download.FileDownloader;
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata;
import com.ixdenex.android.app.ui.screen.editor.ZoomableTextureView;
import com.ixdenex.android.core.file.FileCacheHelper;
import com.ixdenex.android.file.FileManager;
import com.ixdenex.android.media.editor.EditorEngine;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.util.AppSettings;
import com.ixdenex.android.view.ui.ControllerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Presenter of the older editor (CreateVideoActivity): hands the project to the editor engine and
 * tells the screen what it holds. Every screen callback is posted to the main thread, so it runs
 * after the screen's own set-up.
 */
public class EditorPresenter implements EditorCallback {

    private final Context context;
    private final FileManager fileManager;
    private final EditorEngine engine;
    private final CreateVideoView view;
    private final EditorApi api;
    private final IxdenexProject project;
    private final ProjectMetadata metadata;
    private final FileDownloader downloader;
    private final FileCacheHelper cacheHelper;
    private final ZoomableTextureView previewSurface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<IxdenexClip> clipsBeforeShuffle;

    /** The folders (under the export folder) getExportPaths is asked for. */
    public static final String EXPORT_FOLDER = "export";
    public static final String SHARE_FOLDER = "share";

    public EditorPresenter(Context context, FileManager fileManager, EditorEngine engine, CreateVideoView view,
                           EditorApi api, IxdenexProject project, ProjectMetadata metadata, FileDownloader downloader,
                           FileCacheHelper cacheHelper, ZoomableTextureView previewSurface) {
        this.context = context;
        this.fileManager = fileManager;
        this.engine = engine;
        this.view = view;
        this.api = api;
        this.project = project;
        this.metadata = metadata;
        this.downloader = downloader;
        this.cacheHelper = cacheHelper;
        this.previewSurface = previewSurface;
    }

    /** The presenter of a screen that takes the editor's news as an EditorCallback (ChallengeEditorActivity). */
    public EditorPresenter(Context context, FileManager fileManager, EditorEngine engine, EditorCallback view,
                           EditorApi api, IxdenexProject project, ProjectMetadata metadata, FileDownloader downloader,
                           FileCacheHelper cacheHelper, ZoomableTextureView previewSurface) {
        this(context, fileManager, engine, new CallbackView(view), api, project, metadata, downloader, cacheHelper,
                previewSurface);
    }

    public IxdenexProject getProject() {
        return project;
    }

    /** The project's clips, as the option list shows them. */
    public List<IxdenexClip> getClipProvider() {
        return project.getClips();
    }

    public void start() {
        engine.setProject(project);
        engine.setSurface(previewSurface);
        handler.post(() -> {
            view.onClipsReady(project.getClips());
            view.onDurationReady(engine.getDuration());
            view.onDisplayDimensionReady(previewSurface.getWidth(), previewSurface.getHeight(), project.getAspectRatio());
            if (project.getSelectedMusic() != null) {
                view.onMusicReady(project.getSelectedMusic(), null);
            }
            view.onPreviewReady();
            view.onFirstPreview();
        });
    }

    public void play() {
        engine.play();
        handler.post(view::onPlaybackStarted);
    }

    public void pause() {
        engine.pause();
        handler.post(view::onDisplayPaused);
    }

    public void stop() {
        engine.stop();
        handler.post(view::onDisplayStopped);
    }

    /** The screen is leaving the editor: the engine lets go of the project and the preview. */
    public void release() {
        engine.release();
    }

    /** The screen is leaving the foreground: playback stops with it. */
    public void onPause() {
        engine.pause();
    }

    public void addClips(List<IxdenexClip> clips) {
        project.getClips().addAll(clips);
        handler.post(() -> {
            view.onClipsReady(project.getClips());
            view.onDurationReady(engine.getDuration());
        });
    }

    public void setMusic(IxdenexMusic music) {
        project.setSelectedMusic(music);
        handler.post(() -> view.onMusicReady(music, null));
    }

    /** The clip or music picker came back without a choice: the preview goes on. */
    public void onSelectionCancelled() {
        play();
    }

    /** Writes the project to its own file in the older screens' project folder. */
    public void saveProject() {
        File directory = new File(AppSettings.getInstance().projectDirectory);
        directory.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(directory, project.getId())))) {
            out.writeObject(project);
        } catch (IOException e) {
            view.onControllerError(new ControllerException("Could not save the project", 0));
        }
    }

    /**
     * Renders the project into the export folder. The engine renders nothing here, so the
     * export ends in an error (and no rendering is reported as started).
     */
    public void export() {
        export(null, new File(AppSettings.getInstance().outputDirectory, project.getId() + ".mp4").getPath());
    }

    /** As export(), into exportPath; sharePath (a file the screen may share instead) goes along. */
    public void export(String sharePath, String exportPath) {
        if (engine.export(exportPath)) {
            view.onRenderStarted();
            view.onExportProgress(1f, 1f, true, ProgressStatus.FINISHED, null);
            view.onExportFinished(sharePath, exportPath, project);
        } else {
            view.onExportProgress(0f, 1f, true, ProgressStatus.ERROR, null);
        }
    }

    /** The project's export file in each of the two folders (under the export folder): {export, share}. */
    public String[] getExportPaths(String exportFolder, String shareFolder) {
        File base = new File(AppSettings.getInstance().outputDirectory);
        File exportFile = new File(new File(base, exportFolder), project.getId() + ".mp4");
        File shareFile = new File(new File(base, shareFolder), project.getId() + ".mp4");
        exportFile.getParentFile().mkdirs();
        shareFile.getParentFile().mkdirs();
        return new String[]{exportFile.getPath(), shareFile.getPath()};
    }

    /** The preview starts over from the project as it is now. */
    public void refreshPreview() {
        engine.stop();
        engine.setProject(project);
    }

    /** After an export: the engine gets the project and the preview surface back. */
    public void restorePreview() {
        engine.setProject(project);
        engine.setSurface(previewSurface);
    }

    @Override
    public void setAspectRatio(IxdenexProject.AspectRatio aspectRatio) {
        project.setAspectRatio(aspectRatio);
        handler.post(() -> view.onDisplayDimensionReady(previewSurface.getWidth(), previewSurface.getHeight(), aspectRatio));
    }

    @Override
    public void onShufflePreviewFinished() {
        clipsBeforeShuffle = new ArrayList<>(project.getClips());
        Collections.shuffle(project.getClips());
        handler.post(() -> {
            view.onClipsReady(project.getClips());
            view.onClipsShuffled();
        });
    }

    @Override
    public void undoShuffle() {
        if (clipsBeforeShuffle == null) {
            return;
        }
        project.setSelectedClips(clipsBeforeShuffle);
        clipsBeforeShuffle = null;
        handler.post(() -> view.onClipsReady(project.getClips()));
    }

    @Override
    public void setDuration(int seconds) {
        project.setDuration(seconds * 1000);
        handler.post(() -> view.onDurationReady(engine.getDuration()));
    }

    @Override
    public void setFilter(IxdenexFilter filter) {
        project.setFilter(filter);
        handler.post(() -> view.onFilterReady(filter));
    }

    @Override
    public void onStickerOptionsOpened() {
        pause();
    }

    @Override
    public void setSticker(IxdenexSticker sticker) {
        project.setSticker(sticker);
        handler.post(() -> view.onStickerReady(sticker));
    }

    @Override
    public void onAddMusicRequested() {
        pause();
    }

    @Override
    public void setMusicStartTime(long startTime) {
        if (project.getSelectedMusic() != null) {
            project.getSelectedMusic().setStartTime(startTime);
        }
    }

    @Override
    public void removeMusic() {
        project.setSelectedMusic(null);
        handler.post(() -> view.onMusicReady(null, null));
    }
}
