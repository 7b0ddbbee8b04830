/*
 * Provides a factory that returns a fixed SkipLoginChecker implementation.
 */
package auth

import android.app.Application
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker

object SocialAuthProvider {

    fun createSocialAuthUseCase(application: Application): SkipLoginChecker {
        return SocialAuthUseCaseImpl()
    }

    // Always reports that login may be skipped.
    class SocialAuthUseCaseImpl : SkipLoginChecker {
        /**
         * Answers synchronously: the listener runs on the caller's thread before checkSkipLogin
         * returns.
         */
        override fun checkSkipLogin(callback: SkipLoginChecker.SkipLoginListener) {
            callback.onResult(true)
        }
    }
}
