/*
 * Declares injectFragment, which Hilt_TemplateThumbnailChooserFragment calls with the fragment
 * during injection.
 */
package com.ixdenex.android.app.ui.screen.template.export.thumbnailchooser;

public interface TemplateThumbnailChooserFragmentInjector {
    void injectFragment(TemplateThumbnailChooserFragment fragment);
}
