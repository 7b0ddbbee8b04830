package app.network.di

import api.endpoints.AuthApi
import api.endpoints.IxdenexEditApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import app.ixdenex.remote.IxdenexInfoApi
import app.ixdenex.remote.IxdenexRemoteRepository
import app.password.PasswordApi
import app.password.PasswordRepositoryImpl
import retrofit2.Retrofit
import app.user.auth.UserAuthApi
import app.user.auth.UserAuthRepository

/**
 * Core Api Module
 *
 * Provides the password, user auth and motif info APIs and their repositories.
 */
@Module
@InstallIn(SingletonComponent::class)
object CoreApiModule {

    /**
     * No scope annotation, so Dagger calls this on every injection and Retrofit creates a new
     * proxy each time.
     */
    @Provides
    fun providePasswordApi(retrofit: Retrofit): PasswordApi = retrofit.create(PasswordApi::class.java)

    /**
     * Returns api.endpoints.PasswordApi, not the imported PasswordApi service; the qualified name keeps the
     * two bindings distinct for Dagger.
     */
    @Provides
    fun providePasswordRepository(retrofitApi: PasswordApi): api.endpoints.PasswordApi =
        PasswordRepositoryImpl(
            retrofitApi
        )

    @Provides
    fun provideUserAuthApi(retrofit: Retrofit): UserAuthApi = retrofit.create(UserAuthApi::class.java)

    @Provides
    fun provideUserAuthRepository(retrofitApi: UserAuthApi): AuthApi =
        UserAuthRepository(
            retrofitApi
        )

    @Provides
    fun provideMotifInfoApi(retrofit: Retrofit): IxdenexInfoApi = retrofit.create(IxdenexInfoApi::class.java)

    @Provides
    fun provideMotifInfoRepository(retrofitApi: IxdenexInfoApi): IxdenexEditApi =
        IxdenexRemoteRepository(
            retrofitApi
        )
}
