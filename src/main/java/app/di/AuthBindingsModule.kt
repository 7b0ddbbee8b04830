package app.di

import api.endpoints.AuthApi
import api.endpoints.PasswordApi
import api.endpoints.ProfileApi
import com.ixdenex.android.app.data.usecase.social.auth.APICheckEmail
import com.ixdenex.android.app.data.usecase.social.auth.APICheckUsernameAvailability
import com.ixdenex.android.app.data.usecase.social.auth.APIResetPassword
import com.ixdenex.android.app.data.usecase.social.auth.EmailValidator
import com.ixdenex.android.app.data.usecase.social.auth.PasswordFormatValidator
import com.ixdenex.android.app.data.usecase.social.auth.PasswordValidator
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator
import com.ixdenex.android.app.data.usecase.social.user.SendUserInterests
import com.ixdenex.android.app.data.usecase.social.user.SendUserInterestsImpl
import com.ixdenex.android.domain.usecase.social.auth.EmailChecker
import com.ixdenex.android.domain.usecase.social.auth.ForgotPasswordUseCase
import com.ixdenex.android.domain.usecase.social.auth.PasswordUseCase
import com.ixdenex.android.domain.usecase.social.auth.UsernameValidator as UsernameAvailability
import com.ixdenex.android.domain.usecase.social.auth.ValueUseCase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named

/**
 * Sign-up / sign-in helpers the email screens inject: the email validator (the screens'
 * ValueUseCase<String>), the password rule, the email-taken check, password reset and the
 * interests sent after sign-up. The validators themselves come from app.di2.AuthModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object AuthBindingsModule {
    const val USERNAME = "username"


    // EmailValidator is a ValueUseCase<String?>; on the JVM that is the same key as the screens'
    // ValueUseCase<String> (Kotlin nullability is not part of a Dagger key).
    @Provides
    fun provideEmailValidation(validator: EmailValidator): ValueUseCase<String?> = validator

    /** The username rule, where a screen injects it beside the email rule (@Named(USERNAME)). */
    @Provides
    @Named(USERNAME)
    fun provideUsernameValidation(validator: UsernameValidator): ValueUseCase<String?> = validator

    @Provides
    fun providePasswordValidation(validator: PasswordValidator): ValueUseCase<Array<String?>?> = validator

    @Provides
    fun provideUsernameAvailability(userAuthApi: AuthApi): UsernameAvailability =
        APICheckUsernameAvailability(userAuthApi)

    @Provides
    fun providePasswordRule(validator: PasswordFormatValidator): PasswordUseCase = validator

    @Provides
    fun provideEmailChecker(userAuthApi: AuthApi): EmailChecker = APICheckEmail(userAuthApi)

    @Provides
    fun provideForgotPassword(api: PasswordApi): ForgotPasswordUseCase = APIResetPassword(api)

    @Provides
    fun provideSendUserInterests(api: ProfileApi): SendUserInterests = SendUserInterestsImpl(api)
}
