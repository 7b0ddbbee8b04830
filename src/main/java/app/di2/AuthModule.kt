/*
 * Provides the sign-in field validators as singleton-component bindings; no scope annotation is
 * present, so each injection builds a fresh instance.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import com.ixdenex.android.app.data.usecase.social.auth.EmailValidator
import com.ixdenex.android.app.data.usecase.social.auth.PasswordFormatValidator
import com.ixdenex.android.app.data.usecase.social.auth.PasswordValidator
import com.ixdenex.android.app.data.usecase.social.auth.UsernameValidator
import java.util.regex.Pattern

/**
 * Handles creation of auth related dependencies
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AuthModule {

    companion object AuthFactory {

        @Provides

        fun createSignInUseCase(): EmailValidator {
            return EmailValidator()
        }

        @Provides

        fun createPasswordValidator(): PasswordValidator {
            // The first pattern demands at least one digit, one lowercase and one uppercase letter
            // anywhere; the second accepts 6 to 200 characters, so "Abc123" passes both.
            return PasswordValidator(
                Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).*$"),
                Pattern.compile(".{6,200}"),
                6
            )
        }

        @Provides

        fun createUsernameValidator(): UsernameValidator {
            // Usernames draw on lowercase letters, digits, dots and underscores, and the length
            // pattern takes 3 to 30 characters.
            return UsernameValidator(
                Pattern.compile("^[a-z0-9._]+"),
                Pattern.compile(".{3,30}")
            )
        }

        @Provides

        fun createPasswordFormatValidator(): PasswordFormatValidator {
            // Reuses the same mixed-case-and-digit rule as the password validator, without a
            // length pattern.
            return PasswordFormatValidator(Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).*$"))
        }
    }

}
