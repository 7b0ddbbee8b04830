package app.di2

import com.ixdenex.android.app.data.usecase.social.channels.APIGetHashtagLomotifs
import com.ixdenex.android.app.data.usecase.social.channels.APIGetHashtagLomotifsTop
import api.endpoints.DiscoveryApi
import com.ixdenex.android.domain.usecase.social.channels.ChannelLomotifsUseCase

object DiscoveryUseCaseProvider {

    /**
     * Both factories pass null as the second argument and return a new use case per call.
     */
    fun createHashtagLomotifs(discoveryApi: DiscoveryApi): ChannelLomotifsUseCase {
        return APIGetHashtagLomotifs(discoveryApi, null)
    }

    fun createTopHashtagLomotifs(discoveryApi: DiscoveryApi): ChannelLomotifsUseCase {
        return APIGetHashtagLomotifsTop(discoveryApi, null)
    }
}
