/*
 * Declares injectFragment, which Hilt_TemplateListFragment calls with the fragment during
 * injection.
 */
package com.ixdenex.android.app.ui.screen.template.templatelist;

public interface TemplateListFragmentInjector {
    void injectFragment(TemplateListFragment fragment);
}
