/*
 * Declares injectFragment, which Hilt_TemplateExportFragment calls with the fragment during
 * injection.
 */
package com.ixdenex.android.app.ui.screen.template.export;

public interface TemplateExportFragmentInjector {
    void injectFragment(TemplateExportFragment fragment);
}
