package app.di

import android.app.Activity
import com.ixdenex.android.app.util.ActivityHapticFeedback
import com.ixdenex.android.app.util.HapticFeedback
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Bindings that need the hosting activity (haptic feedback vibrates through its window).
 */
@Module
@InstallIn(ActivityComponent::class)
object ActivityBindingsModule {

    @Provides
    fun provideHapticFeedback(activity: Activity): HapticFeedback = ActivityHapticFeedback(activity, activity)
}
