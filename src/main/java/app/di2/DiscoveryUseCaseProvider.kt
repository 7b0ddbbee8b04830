/*
 * Binds two ChannelLomotifsUseCase implementations over the same DiscoveryApi, told apart by the
 * TOP qualifier.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import com.ixdenex.android.app.data.usecase.social.channels.APIGetHashtagLomotifs
import com.ixdenex.android.app.data.usecase.social.channels.APIGetHashtagLomotifsTop
import api.endpoints.DiscoveryApi
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase

@Module
@InstallIn(SingletonComponent::class)
object DiscoveryUseCaseProvider {
    /** Qualifies the top-hashtag use case; the recent one is unqualified. */
    const val TOP = "top"

    @Provides
    fun createHashtagLomotifs(discoveryApi: DiscoveryApi): ChannelLomotifsUseCase {
        // Injecting ChannelLomotifsUseCase without @Named resolves here; the second argument is
        // null in both bindings.
        return APIGetHashtagLomotifs(discoveryApi, null)
    }

    @Provides
    @Named(TOP)
    fun createTopHashtagLomotifs(discoveryApi: DiscoveryApi): ChannelLomotifsUseCase {
        // Reached only when the injection site asks for @Named(TOP).
        return APIGetHashtagLomotifsTop(discoveryApi, null)
    }
}
