/*
 * Contract for injecting dependencies into a TemplatePreviewFragment instance.
 */
package com.ixdenex.android.app.ui.screen.template.templatepreview;

public interface TemplatePreviewFragmentInjector {
  void inject(TemplatePreviewFragment fragment);
}
