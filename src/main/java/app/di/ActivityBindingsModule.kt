/*
 * Builds the helpers that depend on the hosting activity, once per ActivityComponent: haptic
 * feedback and the Facebook, Google and Snapchat session objects. Each one is made from the
 * Activity that Hilt supplies inside that component. No binding here is scoped, so every injection
 * point gets a fresh instance tied to the current activity, and two screens never share one.
 */
package app.di

import android.app.Activity
import api.endpoints.SocialAccountApi
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityFacebook
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivityGoogle
import com.ixdenex.android.app.data.usecase.social.auth.ConnectivitySnapchat
import com.ixdenex.android.app.util.ActivityHapticFeedback
import com.ixdenex.android.app.util.HapticFeedback
import com.ixdenex.android.domain.usecase.social.auth.AuthStateProvider
import com.ixdenex.android.domain.usecase.social.auth.AuthStateSource
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.googlelogin.GoogleLoginLauncherImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dispatchers.DispatcherProvider

/**
 * Bindings that need the hosting activity (haptic feedback vibrates through its window; the
 * Facebook, Google and Snapchat sessions open their login screens from it).
 */
@Module
@InstallIn(ActivityComponent::class)
object ActivityBindingsModule {

    /**
     * The same activity fills both constructor arguments.
     */
    @Provides
    fun provideHapticFeedback(activity: Activity): HapticFeedback = ActivityHapticFeedback(activity, activity)

    /**
     * This is the only unqualified SocialSessionService in ActivityComponent, so the album media
     * loader's Facebook session resolves here too. Being unscoped, that loader still gets its own
     * instance.
     */
    @Provides
    fun provideFacebookSession(
        activity: Activity,
        api: SocialAccountApi,
        dispatcher: DispatcherProvider
    ): SocialSessionService = ConnectivityFacebook(api, activity, dispatcher)

    /**
     * The launcher is created inside this call, so each Google session owns a separate
     * GoogleLoginLauncherImpl. No dispatcher is passed to it.
     */
    @Provides
    fun provideGoogleSession(activity: Activity, api: SocialAccountApi): AuthStateProvider =
        ConnectivityGoogle(activity, api, GoogleLoginLauncherImpl())

    /**
     * Snapchat is exposed under AuthStateSource and Google under AuthStateProvider, so the two
     * keys never clash.
     */
    @Provides
    fun provideSnapchatSession(
        activity: Activity,
        api: SocialAccountApi,
        dispatcher: DispatcherProvider
    ): AuthStateSource = ConnectivitySnapchat(activity, api, dispatcher)
}
