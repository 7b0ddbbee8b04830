package app.di;

import images.ImageLoader;
import inject.ClassKeyProvider;
import inject.ViewModelKeys;

/**
 * ImageLoader from UseCaseModule, created with no inputs.
 */
public final class ImageLoaderFactory implements ClassKeyProvider<ImageLoader> {
  public static ImageLoader provide() {
    return ViewModelKeys.checkNotNull(UseCaseModule.Companion.createImageLoader());
  }
}
