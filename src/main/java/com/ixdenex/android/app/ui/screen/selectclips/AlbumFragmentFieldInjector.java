/*
 * Static setters that write injected values straight into AlbumFragment fields, one setter per
 * field; the media loader passed in is the one qualified as "album".
 */
package com.ixdenex.android.app.ui.screen.selectclips;

import com.ixdenex.android.domain.usecase.media.MediaLoader;
import javax.inject.Named;

public final class AlbumFragmentFieldInjector {
  public static void setAlbumViewModelFactory(AlbumFragment instance,
      AlbumViewModelFactory albumViewModelFactory) {
    instance.albumViewModelFactory = albumViewModelFactory;
  }

  public static void setGetMedia(AlbumFragment instance,
      @Named("album") MediaLoader getMedia) {
    instance.getMedia = getMedia;
  }
}
