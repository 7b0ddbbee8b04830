package provider

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import initializer.SdkInitializer

/**
 * Hands out the engine initializer that SDKInitializer starts (looked up through ServiceLocator,
 * like template.provider.SessionProvider).
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface Provider {
    fun getInstance(): SdkInitializer
}
