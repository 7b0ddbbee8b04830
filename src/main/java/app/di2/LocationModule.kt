package app.di2

import android.app.Application
import android.content.Context
import com.ixdenex.android.app.data.util.isGooglePlayServicesAvailable
import auth.SocialAuthProvider
import com.ixdenex.android.app.util.FusedLocationManager
import com.ixdenex.android.app.util.LocationServiceManager
import com.ixdenex.android.app.util.IxdenexLocationManager
import com.ixdenex.android.domain.usecase.social.auth.SkipLoginChecker

/**
 * Handles creation of location related dependencies
 */
abstract class LocationModule {
    companion object LocationFactory {
        fun createAuthRepository(application: Application): SkipLoginChecker {
            return SocialAuthProvider.createSocialAuthUseCase(application)
        }

        fun createLocationManager(context: Context): IxdenexLocationManager {
            // The fused manager is used only when Google Play Services is available; otherwise
            // LocationServiceManager is returned, so a manager is always provided.
            return if (isGooglePlayServicesAvailable(context)) {
                FusedLocationManager(context)
            } else {
                LocationServiceManager(context)
            }
        }
    }
}
