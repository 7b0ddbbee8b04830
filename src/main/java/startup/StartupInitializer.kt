package startup

import android.content.Context
import androidx.startup.AppInitializer
import com.ixdenex.android.initializer.SDKInitializer

/**
 * Runs the app's startup initializers from Application.onCreate, after the preferences and the
 * user session are initialised (see initializeLibraries).
 */
object StartupInitializer {
    @JvmStatic
    fun init(context: Context) {
        AppInitializer.getInstance(context.applicationContext)
            .initializeComponent(SDKInitializer::class.java)
    }
}
