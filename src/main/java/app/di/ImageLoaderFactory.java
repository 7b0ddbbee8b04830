/*
 * Supplies the ImageLoader from UseCaseModule.Companion.createImageLoader and throws if that call
 * returns null.
 */
package app.di;

import images.ImageLoader;
import inject.ClassKeyProvider;
import dagger.internal.Preconditions;

public final class ImageLoaderFactory implements ClassKeyProvider<ImageLoader> {
  public static ImageLoader provide() {
    return Preconditions.checkNotNullFromProvides(UseCaseModule.Companion.createImageLoader());
  }
}
