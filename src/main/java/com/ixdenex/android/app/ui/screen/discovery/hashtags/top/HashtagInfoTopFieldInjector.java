/*
 * Static setters that store a ChannelLomotifsUseCase in contentLomotifsUseCase and a
 * HashtagInfoLomotifsViewModelFactory in hashtagInfoLomotifsViewModelFactory of a
 * HashtagInfoTopFragment, overwriting earlier values with no null check.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags.top;

import com.ixdenex.android.app.ui.screen.discovery.hashtags.HashtagInfoLomotifsViewModelFactory;
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase;

public final class HashtagInfoTopFieldInjector {
  public static void injectChannelUseCase(HashtagInfoTopFragment instance,
      ChannelLomotifsUseCase channelUseCase) {
    instance.contentLomotifsUseCase = channelUseCase;
  }

  public static void injectListener(HashtagInfoTopFragment instance,
      HashtagInfoLomotifsViewModelFactory listener) {
    instance.hashtagInfoLomotifsViewModelFactory = listener;
  }
}
