/*
 * Returns the list view model's class name string through Dagger's check, which throws
 * NullPointerException on a null value.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist;

import dagger.internal.Preconditions;

public final class TemplateListViewModelKey implements jq.c_2<String> {

    public static String viewModelKey() {
        return Preconditions.checkNotNullFromProvides(TemplateListViewModelName.viewModelName());
    }
}
