/*
 * Builds the music discovery and template services from Retrofit and binds each repository under
 * an api.endpoints interface. The alias MusicTemplateApi names api.endpoints.TemplateApi so that
 * it can coexist with the imported app.template.api.TemplateApi service.
 */
package app.network.di

import api.endpoints.MusicApi
import api.endpoints.TemplateApi as MusicTemplateApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.music.discovery.MusicDiscoveryApi
import app.music.discovery.MusicDiscoveryRepositoryImpl
import retrofit2.Retrofit
import app.template.api.TemplateApi
import app.template.api.TemplateRepository

/**
 * Template Api Module
 *
 * Provides the music discovery and template APIs and their repositories.
 */
@Module
@InstallIn(SingletonComponent::class)
object TemplateApiModule {

    @Provides
    internal fun provideTemplateDiscoveryApi(retrofit: Retrofit): MusicDiscoveryApi = retrofit.create(MusicDiscoveryApi::class.java)

    @Provides
    internal fun provideTemplateDiscoveryRepository(retrofitApi: MusicDiscoveryApi): MusicApi =
        MusicDiscoveryRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideTemplateApi(retrofit: Retrofit): TemplateApi = retrofit.create(TemplateApi::class.java)

    /**
     * The parameter named retrofit is the TemplateApi service from provideTemplateApi, not a
     * Retrofit instance.
     */
    @Provides
    fun provideTemplateRepository(retrofit: TemplateApi): MusicTemplateApi =
        TemplateRepository(
            retrofit
        )
}
