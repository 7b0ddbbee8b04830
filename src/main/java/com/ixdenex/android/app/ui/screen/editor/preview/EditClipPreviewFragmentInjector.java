package com.ixdenex.android.app.ui.screen.editor.preview;

/**
 * Declares the call that fills an EditClipPreviewFragment with injected dependencies.
 */
public interface EditClipPreviewFragmentInjector {
    void inject(EditClipPreviewFragment editClipPreviewFragment);
}
