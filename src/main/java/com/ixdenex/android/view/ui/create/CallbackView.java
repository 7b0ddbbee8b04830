/*
 * Relays the CreateVideoView calls that EditorPresenter makes to an EditorCallback, mostly one to
 * one under the callback's own names. The presenter wraps the screen in one of these in its
 * EditorCallback constructor, so that screen only ever sees EditorCallback. A few calls change
 * shape on the way: export progress always goes out as non-preview, a finished export becomes two
 * callbacks, and the first preview becomes the onboarding hook.
 */
package com.ixdenex.android.view.ui.create;

import android.os.Bundle;

import com.ixdenex.android.media.audio.metadata.AudioWaveform;
import com.ixdenex.android.media.editor.ProgressStatus;
import com.ixdenex.android.model.IxdenexClip;
import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.model.IxdenexMusic;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexSticker;
import com.ixdenex.android.view.ui.ControllerException;

import java.util.List;

/**
 * Hands what EditorPresenter tells its screen to a screen that takes it as an EditorCallback
 * (ChallengeEditorActivity). Playback and render starts have no callback there.
 */
final class CallbackView implements CreateVideoView {

    /**
     * The screen that receives every relayed call; it is set once, at construction.
     */
    private final EditorCallback callback;

    CallbackView(EditorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onExportProgress(float progress, float total, boolean isComplete, ProgressStatus status, Bundle data) {
        // The isComplete flag is not passed on. The isPreview slot gets false because this
        // progress comes from an export.
        callback.onProgressUpdate(progress, total, false, status, data);
    }

    @Override
    public void onPlaybackPositionChanged(int currentPosition, int milliseconds) {
        callback.onTimeChanged(currentPosition, milliseconds);
    }

    @Override
    public void onDisplayDimensionReady(int w, int h, IxdenexProject.AspectRatio aspectRatio) {
        callback.onDisplayDimensionReady(w, h, aspectRatio);
    }

    @Override
    public void onDurationReady(long duration) {
        callback.onDurationReady(duration);
    }

    @Override
    public void onClipsReady(List<IxdenexClip> clips) {
        callback.onClipsReady(clips);
    }

    @Override
    public void onClipReady(IxdenexClip clip) {
        callback.onClipReady(clip);
    }

    /**
     * The title toggle and title text keep their arguments as they are; only the method names
     * differ.
     */
    @Override
    public void onTitleEnabledChanged(boolean isEnabled) {
        callback.onTitleEnabled(isEnabled);
    }

    @Override
    public void onTitleUpdate(String title, String subtitle, int fontSize, IxdenexProject.Align align) {
        callback.onTitleUpdated(title, subtitle, fontSize, align);
    }

    /**
     * The first preview maps to showOnboardingOnce, and the callback decides whether anything
     * shows.
     */
    @Override
    public void onFirstPreview() {
        callback.showOnboardingOnce();
    }

    @Override
    public void onPreviewReady() {
        callback.onPreviewReady();
    }

    @Override
    public void onPreviewStarted() {
        callback.onPreDisplay();
    }

    @Override
    public void onFilterReady(IxdenexFilter filter) {
        callback.onFilterReady(filter);
    }

    @Override
    public void onStickerReady(IxdenexSticker sticker) {
        callback.onStickerReady(sticker);
    }

    @Override
    public void onStickersReady(IxdenexSticker... stickers) {
        callback.onStickersReady(stickers);
    }

    @Override
    public void onMusicReady(IxdenexMusic music, AudioWaveform waveform) {
        callback.onMusicReady(music, waveform);
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onDisplayStopped() {
        callback.onDisplayStopped();
    }

    @Override
    public void onDisplayPaused() {
        callback.onDisplayPaused();
    }

    @Override
    public void onClipsShuffled() {
        callback.onClipsShuffled();
    }

    @Override
    public void onExportFinished(String sharePath, String path, IxdenexProject project) {
        // The finished export is reported first. The project then follows with the same two paths,
        // in the same order, so the screen can ask whether to save it.
        callback.onExportFinished(sharePath, path);
        callback.onProjectSaveRequested(sharePath, path, project);
    }

    @Override
    public void onRenderStarted() {
    }

    @Override
    public void onControllerError(ControllerException error) {
        callback.onControllerError(error);
    }
}
