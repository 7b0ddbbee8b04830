package com.ixdenex.android.app.ui.screen.template.editor;

import jq.c_2;
import jq.d_2;

public final class TemplateEditorViewModelKey implements c_2<String> {

    /**
     * Built from viewModelName(), so changing that string changes this key.
     */
    public static String viewModelKey() {
        return d_2.d(TemplateEditorViewModelName.viewModelName());
    }
}
