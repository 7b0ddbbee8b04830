/*
 * A Hilt module in the singleton component that binds SyncUserData to APIResendVerificationEmail,
 * built from ProfileApi and the DispatcherProvider.
 */
package com.ixdenex.android.app.ui.screen.email.verifyAccount

import api.endpoints.ProfileApi
import com.ixdenex.android.app.data.usecase.social.user.APIResendVerificationEmail
import com.ixdenex.android.domain.usecase.social.user.SyncUserData
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dispatchers.DispatcherProvider

/**
 * The verify-email screen (VerifyAccountViewModel): resending the verification e-mail.
 */
@Module
@InstallIn(SingletonComponent::class)
object VerifyAccountBindingsModule {

    /**
     * Has no scope annotation, so each injection gets a new instance.
     */
    @Provides
    fun provideResendVerificationEmail(api: ProfileApi, dispatcherProvider: DispatcherProvider): SyncUserData =
        APIResendVerificationEmail(api, dispatcherProvider)
}
