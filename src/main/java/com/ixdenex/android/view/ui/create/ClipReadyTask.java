package com.ixdenex.android.view.ui.create;

import com.ixdenex.android.model.IxdenexClip;

/**
 * A clip is ready (run on the main thread): the clip list selects it.
 */
final class ClipReadyTask implements Runnable {

    private final CreateVideoActivity activity;
    private final IxdenexClip clip;

    ClipReadyTask(CreateVideoActivity activity, IxdenexClip clip) {
        this.activity = activity;
        this.clip = clip;
    }

    @Override
    public void run() {
        activity.editorAdapter.clipOption.selectClip(clip);
    }
}
