/*
 * Returns the fully qualified class name of TemplateEditorViewModel as a constant string.
 */
package com.ixdenex.android.app.ui.screen.template.editor;

public final class TemplateEditorViewModelName {

    public static String viewModelName() {
        return "com.ixdenex.android.app.ui.screen.template.editor.TemplateEditorViewModel";
    }
}
