/*
 * Declares injectActivity, which Hilt_TemplateEditorActivity calls with the activity during
 * injection.
 */
package com.ixdenex.android.app.ui.screen.template.editor;

public interface TemplateEditorInjector {
    void injectActivity(TemplateEditorActivity activity);
}
