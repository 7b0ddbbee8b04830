package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexFilter;
import com.ixdenex.android.model.IxdenexProject;
import com.ixdenex.android.model.IxdenexSticker;

/**
 * What the older editor's option panels (view.ui.create.div) ask of the editor.
 */
public interface EditorCallback {

    void setAspectRatio(IxdenexProject.AspectRatio aspectRatio);

    /** A shake while shuffling is on: the clips are put in a new order. */
    void onShufflePreviewFinished();

    /** Puts the clips back in the order they had before the last shuffle. */
    void undoShuffle();

    /** The video's length, in whole seconds. */
    void setDuration(int seconds);

    void setFilter(IxdenexFilter filter);

    /** The sticker list was opened: the preview holds still while a sticker is picked. */
    void onStickerOptionsOpened();

    void setSticker(IxdenexSticker sticker);

    /** The music picker is about to open: the preview holds still. */
    void onAddMusicRequested();

    /** Where in the song the video's music starts, in milliseconds. */
    void setMusicStartTime(long startTime);

    void removeMusic();
}
