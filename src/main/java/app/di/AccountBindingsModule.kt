package app.di

import android.content.Context
import api.endpoints.AccountActionApi
import api.endpoints.ProfileApi
import com.ixdenex.android.app.data.usecase.social.auth.APIUpdateUserRegistration
import com.ixdenex.android.app.data.usecase.social.user.APIGetUserProfile
import com.ixdenex.android.app.data.usecase.social.user.UpdateUserInfoImpl
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.auth.LogoutUseCase
import com.ixdenex.android.domain.usecase.social.user.UpdateUser
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The signed-in account's use cases (they keep the logged-in user in UserAuth): loading a profile
 * (the own one is cached), updating it and logging out (which also drops the device's push
 * registration).
 */
@Module
@InstallIn(SingletonComponent::class)
object AccountBindingsModule {

    @Provides
    fun provideGetUserProfile(api: ProfileApi, dispatcher: DispatcherProvider): GetUserProfile =
        APIGetUserProfile(api, dispatcher)

    @Provides
    fun provideUpdateUser(api: ProfileApi): UpdateUser = UpdateUserInfoImpl(api)

    @Provides
    fun provideLogout(
        @ApplicationContext context: Context,
        api: AccountActionApi,
        dispatcher: DispatcherProvider
    ): LogoutUseCase = APIUpdateUserRegistration(context, api, dispatcher)
}
