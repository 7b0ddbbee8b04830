/*
 * Provides the skip-login checker and a location manager, choosing the manager's implementation at
 * provision time from Google Play services availability.
 */
package app.di2

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext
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
@Module
@InstallIn(SingletonComponent::class)
abstract class LocationModule {
    companion object LocationFactory {
        @Provides
        fun createAuthRepository(application: Application): SkipLoginChecker {
            // Delegates construction to SocialAuthProvider's factory rather than a constructor.
            return SocialAuthProvider.createSocialAuthUseCase(application)
        }

        @Provides

        fun createLocationManager(@ApplicationContext context: Context): IxdenexLocationManager {
            // The check runs each time the binding is provided, since it is unscoped; devices
            // without Play services fall back to LocationServiceManager.
            return if (context.isGooglePlayServicesAvailable()) {
                FusedLocationManager(context)
            } else {
                LocationServiceManager(context)
            }
        }
    }
}
