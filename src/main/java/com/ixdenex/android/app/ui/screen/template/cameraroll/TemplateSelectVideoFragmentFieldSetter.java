/*
 * Static helpers that write two dependencies straight into a TemplateSelectVideoFragment's fields;
 * the instance passed must be non-null.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll;

import com.ixdenex.android.domain.usecase.media.MediaLoader;

public final class TemplateSelectVideoFragmentFieldSetter {
  public static void setMediaSourceUseCase(TemplateSelectVideoFragment instance,
      MediaLoader mediaSourceUseCase) {
    // Stores the loader in the field named getMedia, not in one named after the parameter.
    instance.getMedia = mediaSourceUseCase;
  }

  public static void setDependency(TemplateSelectVideoFragment instance,
      TemplateAlbumViewModelFactory dependency) {
    instance.albumViewModelFactory = dependency;
  }
}
