/*
 * Static setters that store a ChannelLomotifsUseCase in the contentLomotifs field and a
 * HashtagInfoLomotifsViewModelFactory in hashtagInfoLomotifsViewModelFactory of a
 * HashtagInfoRecentFragment, replacing any earlier value without a null check.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags.recent;

import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModelFactory;
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase;

public final class HashtagInfoRecentFieldInjector {
  public static void injectChannelUseCase(HashtagInfoRecentFragment instance,
      ChannelLomotifsUseCase channelUseCase) {
    instance.contentLomotifs = channelUseCase;
  }

  public static void injectListener(HashtagInfoRecentFragment instance,
      HashtagInfoLomotifsViewModelFactory listener) {
    instance.hashtagInfoLomotifsViewModelFactory = listener;
  }
}
