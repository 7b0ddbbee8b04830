/*
 * Lists the events the older editor's presenter reports to its screen. EditorPresenter posts most
 * of them to the main thread, and CallbackView relays them to a screen that implements
 * EditorCallback instead.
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
 * What the older editor's presenter tells its screen (CreateVideoActivity).
 */
public interface CreateVideoView {

    /**
     * EditorPresenter sends either 1 of 1 with FINISHED or 0 of 1 with ERROR. Both come with
     * isComplete true and no data bundle.
     */
    void onExportProgress(float progress, float total, boolean isComplete, ProgressStatus status, Bundle data);

    void onPlaybackPositionChanged(int currentPosition, int milliseconds);

    void onDisplayDimensionReady(int w, int h, IxdenexProject.AspectRatio aspectRatio);

    /**
     * Carries the engine's duration, which EditorPresenter reads again after each change to the
     * clips or the length.
     */
    void onDurationReady(long duration);

    void onClipsReady(List<IxdenexClip> clips);

    void onClipReady(IxdenexClip clip);

    void onTitleEnabledChanged(boolean isEnabled);

    void onTitleUpdate(String title, String subtitle, int fontSize, IxdenexProject.Align align);

    /**
     * Sent by EditorPresenter.start right after onPreviewReady.
     */
    void onFirstPreview();

    void onPreviewReady();

    void onPreviewStarted();

    void onFilterReady(IxdenexFilter filter);

    void onStickerReady(IxdenexSticker sticker);

    void onStickersReady(IxdenexSticker... stickers);

    void onMusicReady(IxdenexMusic music, AudioWaveform waveform);

    void onPlaybackStarted();

    void onDisplayStopped();

    void onDisplayPaused();

    void onClipsShuffled();

    /**
     * sharePath may be null, because EditorPresenter.export() with no arguments passes none.
     */
    void onExportFinished(String sharePath, String path, IxdenexProject project);

    void onRenderStarted();

    void onControllerError(ControllerException error);
}
