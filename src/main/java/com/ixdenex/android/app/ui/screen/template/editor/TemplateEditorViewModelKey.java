/*
 * Returns the editor view model's class name string through Dagger's check, which throws
 * NullPointerException on a null value.
 */
package com.ixdenex.android.app.ui.screen.template.editor;

import jq.c_2;
import dagger.internal.Preconditions;

public final class TemplateEditorViewModelKey implements c_2<String> {

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(TemplateEditorViewModelName.viewModelName());
    }
}
