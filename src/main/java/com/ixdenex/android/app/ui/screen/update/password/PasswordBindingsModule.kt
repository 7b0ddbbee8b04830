/*
 * Supplies the two password use cases application-wide, each an API-backed implementation built
 * from PasswordApi and the dispatcher provider.
 */
package com.ixdenex.android.app.ui.screen.update.password

import api.endpoints.PasswordApi
import com.ixdenex.android.app.data.usecase.social.auth.APIChangePassword
import com.ixdenex.android.app.data.usecase.social.auth.APISetPassword
import com.ixdenex.android.domain.usecase.social.auth.PasswordChanger
import com.ixdenex.android.domain.usecase.social.auth.ResetPasswordUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The set-password screen (SetPasswordViewModel): setting a password on an account that has none;
 * the change-password screen (ChangePasswordViewModel).
 */
@Module
@InstallIn(SingletonComponent::class)
object PasswordBindingsModule {

    /**
     * Injecting ResetPasswordUseCase yields APISetPassword; unscoped, so every injection gets a
     * new instance.
     */
    @Provides
    fun provideSetPassword(api: PasswordApi, dispatcherProvider: DispatcherProvider): ResetPasswordUseCase =
        APISetPassword(api, dispatcherProvider)

    /**
     * Also unscoped: each PasswordChanger injection gets a fresh APIChangePassword.
     */
    @Provides
    fun provideChangePassword(api: PasswordApi, dispatcherProvider: DispatcherProvider): PasswordChanger =
        APIChangePassword(api, dispatcherProvider)
}
