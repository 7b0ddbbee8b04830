/*
 * Sets the activity's errorMessageProvider field to the given mapper, so that field must be
 * visible within this package.
 */
package com.ixdenex.android.app.ui.screen.template.editor;

public final class TemplateEditorInjectors {

    public static void injectTemplate(TemplateEditorActivity activity,
            app.errors.ErrorMessageMapper errorMessageProvider) {
        activity.errorMessageProvider = errorMessageProvider;
    }
}
