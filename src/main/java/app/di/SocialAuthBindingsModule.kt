/*
 * Provides the login and sign-up use cases plus two helpers. Each is built fresh on every
 * injection from endpoint interfaces and, where needed, the dispatcher.
 */
package app.di

import android.content.Context
import api.endpoints.AuthApi
import api.endpoints.ChannelApi
import api.endpoints.SocialAccountApi
import com.ixdenex.android.app.data.usecase.social.auth.APILoginUser
import com.ixdenex.android.app.data.usecase.social.auth.APISignupUser
import com.ixdenex.android.app.data.usecase.social.auth.BirthdateValidator
import com.ixdenex.android.app.data.usecase.social.channels.RecommendedChannelsUseCase
import com.ixdenex.android.domain.usecase.social.auth.BirthdayFormatter
import com.ixdenex.android.domain.usecase.social.auth.LoginUseCase
import com.ixdenex.android.domain.usecase.social.auth.SignUpUseCase
import com.ixdenex.android.domain.usecase.social.channels.LoadChannelsUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * Login and sign-up use cases (the email login, birthday, community and terms steps inject them).
 */
@Module
@InstallIn(SingletonComponent::class)
object SocialAuthBindingsModule {

    /**
     * Login is the only provider here that needs the application context and two endpoints,
     * AuthApi and SocialAccountApi.
     */
    @Provides
    fun provideLogin(
        @ApplicationContext context: Context,
        authApi: AuthApi,
        socialApi: SocialAccountApi,
        dispatcher: DispatcherProvider
    ): LoginUseCase = APILoginUser(context, authApi, socialApi, dispatcher)

    /**
     * Sign-up uses AuthApi alone, with the dispatcher.
     */
    @Provides
    fun provideSignUp(api: AuthApi, dispatcher: DispatcherProvider): SignUpUseCase = APISignupUser(api, dispatcher)

    /**
     * Takes no dependencies. A new BirthdateValidator is constructed directly and exposed as
     * BirthdayFormatter.
     */
    @Provides
    fun provideBirthdayFormatter(): BirthdayFormatter = BirthdateValidator()

    /**
     * The recommended channels list is built on ChannelApi without a dispatcher.
     */
    @Provides
    fun provideRecommendedChannels(api: ChannelApi): LoadChannelsUseCase = RecommendedChannelsUseCase(api)
}
