package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexProject;

/**
 * What the older editor's option panels (view.ui.create.div) ask of the editor.
 */
public interface EditorCallback {

    void setAspectRatio(IxdenexProject.AspectRatio aspectRatio);

    /** A shake while shuffling is on: the clips are put in a new order. */
    void onShufflePreviewFinished();

    /** Puts the clips back in the order they had before the last shuffle. */
    void undoShuffle();
}
