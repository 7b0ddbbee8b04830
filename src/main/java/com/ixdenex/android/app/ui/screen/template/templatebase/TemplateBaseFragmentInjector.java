/*
 * Declares injectFragment, which Hilt_TemplateBaseFragment calls with the fragment during
 * injection.
 */
package com.ixdenex.android.app.ui.screen.template.templatebase;

public interface TemplateBaseFragmentInjector {
    void injectFragment(TemplateBaseFragment fragment);
}
