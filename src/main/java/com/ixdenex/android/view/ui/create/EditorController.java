package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexProject;

/**
 * What the older editor's adjust panel (div.AdjustEditorOption) asks of the editor.
 */
public interface EditorController {

    /** The video's length, in milliseconds. */
    void changeDuration(int durationMs);

    void changeAspectRatio(IxdenexProject.AspectRatio aspectRatio);
}
