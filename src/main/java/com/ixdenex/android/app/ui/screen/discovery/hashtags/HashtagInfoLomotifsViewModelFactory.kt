/*
 * A Dagger assisted factory, so callers pass the use case at runtime when building the view model.
 */
package com.ixdenex.android.app.ui.screen.discovery.hashtags

import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase
import dagger.assisted.AssistedFactory

@AssistedFactory
interface HashtagInfoLomotifsViewModelFactory {
    fun create(getContentLomotifs: ChannelLomotifsUseCase): HashtagInfoLomotifsViewModel
}
