package com.ixdenex.android.app.ui.screen.settings

import android.content.Context
import api.endpoints.AuthApi
import app.snapchat.SnapchatTokenStore
import com.ixdenex.android.app.data.usecase.social.auth.LogoutUserUseCase
import com.ixdenex.android.app.util.AppPreferences
import com.ixdenex.android.domain.usecase.social.auth.AuthStatusUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.ElementsIntoSet
import instagram.InstagramTokenStore
import social.sessions.FacebookSocialAccount
import social.sessions.GoogleSocialAccount
import social.sessions.InstagramSocialAccount
import social.sessions.SnapchatSocialAccount
import social.sessions.SocialAccountSession

/**
 * The settings screen (MainSettingViewModel): logout and the linked social platforms that are signed
 * out on logout (the same four sessions, with the same stores, as app.di.UseCaseModule's account
 * loader). Its debug info comes from app.di.DebugBindingsModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object SettingsBindingsModule {

    @Provides
    fun provideLogout(api: AuthApi, prefs: AppPreferences): AuthStatusUseCase = LogoutUserUseCase(api, prefs)

    @Provides
    @ElementsIntoSet
    fun provideSocialSessions(@ApplicationContext context: Context): Set<SocialAccountSession> = setOf(
        FacebookSocialAccount(),
        InstagramSocialAccount(InstagramTokenStore.getInstance()),
        SnapchatSocialAccount(SnapchatTokenStore.getInstance()),
        GoogleSocialAccount(context)
    )
}
