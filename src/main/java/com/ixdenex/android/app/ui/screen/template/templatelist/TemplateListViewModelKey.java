package com.ixdenex.android.app.ui.screen.template.templatelist;

import jq.d_2;

public final class TemplateListViewModelKey implements jq.c_2<String> {

    public static String viewModelKey() {
        // Built from viewModelName(), so changing that string changes this key.
        return d_2.d(TemplateListViewModelName.viewModelName());
    }
}
