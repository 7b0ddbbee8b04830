/*
 * Returns the fully qualified class name of TemplateBaseViewModel as a constant string, unchanged
 * between calls.
 */
package com.ixdenex.android.app.ui.screen.template.templatebase;

public final class TemplateBaseViewModelName {

    public static String viewModelName() {
        return "com.ixdenex.android.app.ui.screen.template.templatebase.TemplateBaseViewModel";
    }
}
