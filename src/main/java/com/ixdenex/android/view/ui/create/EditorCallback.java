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
 * Both sides of the older editor: what its option panels (view.ui.create.div) ask of the editor
 * (EditorPresenter answers these), and what the editor tells a screen that implements this
 * interface (ChallengeEditorActivity; EditorPresenter's EditorCallback constructor calls these).
 * Each side leaves the other side's members as they are here: they do nothing.
 */
public interface EditorCallback {

    default void setAspectRatio(IxdenexProject.AspectRatio aspectRatio) {
    }

    /** A shake while shuffling is on: the clips are put in a new order. */
    default void onShufflePreviewFinished() {
    }

    /** Puts the clips back in the order they had before the last shuffle. */
    default void undoShuffle() {
    }

    /** The video's length, in whole seconds. */
    default void setDuration(int seconds) {
    }

    default void setFilter(IxdenexFilter filter) {
    }

    /** The sticker list was opened: the preview holds still while a sticker is picked. */
    default void onStickerOptionsOpened() {
    }

    default void setSticker(IxdenexSticker sticker) {
    }

    /** The music picker is about to open: the preview holds still. */
    default void onAddMusicRequested() {
    }

    /** Where in the song the video's music starts, in milliseconds. */
    default void setMusicStartTime(long startTime) {
    }

    default void removeMusic() {
    }

    // What the editor tells the screen.

    /** Preview (isPreview) or export progress. */
    default void onProgressUpdate(float processed, float total, boolean isPreview, ProgressStatus status, Bundle bundle) {
    }

    default void onTimeChanged(int currentMs, int totalMs) {
    }

    default void onDisplayDimensionReady(int width, int height, IxdenexProject.AspectRatio ratio) {
    }

    default void onDurationReady(long durationMs) {
    }

    default void onClipsReady(List<IxdenexClip> clips) {
    }

    default void onClipReady(IxdenexClip clip) {
    }

    default void onFilterReady(IxdenexFilter filter) {
    }

    default void onMusicReady(IxdenexMusic music, AudioWaveform waveform) {
    }

    default void onStickersReady(IxdenexSticker... stickers) {
    }

    default void onStickerReady(IxdenexSticker sticker) {
    }

    default void onControllerError(ControllerException e) {
    }

    default void onPreviewReady() {
    }

    /** The preview is about to show. */
    default void onPreDisplay() {
    }

    default void onPreviewLoading() {
    }

    default void onDisplayPaused() {
    }

    default void onDisplayStopped() {
    }

    /** The export is written (the two files as EditorPresenter.export(String, String) names them). */
    default void onExportFinished(String thumbnailPath, String previewPath) {
    }

    /** After an export: the screen asks whether and where the project is saved. */
    default void onProjectSaveRequested(String previewPath, String thumbnailPath, IxdenexProject project) {
    }

    default void onTitleUpdated(String text, String subText, int presetStyle, IxdenexProject.Align align) {
    }

    default void onTitleEnabled(boolean enable) {
    }

    default void onOverlayChanged() {
    }

    default void onClipsShuffled() {
    }

    default boolean isPreviewEnabled() {
        return true;
    }

    /** The first preview is showing. */
    default void showOnboardingOnce() {
    }
}
