/*
 * Returns the fully qualified class name of TemplateExportViewModel as a constant string.
 */
package com.ixdenex.android.app.ui.screen.template.export;

public final class TemplateExportViewModelName {

    public static String viewModelName() {
        return "com.ixdenex.android.app.ui.screen.template.export.TemplateExportViewModel";
    }
}
