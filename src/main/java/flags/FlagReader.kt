package flags

import com.ixdenex.android.BuildConfig
import com.ixdenex.android.app.util.AppPreferences

/**
 * A flag read under [key]: in builds other than release, a value stored under that key in the app
 * preferences (the debug screen's editors write it) wins; else [provider] gives it.
 */
open class FlagReader<T>(
    val key: String,
    private val provider: () -> T
) {
    fun read(): T {
        val prefs = AppPreferences.getSharedPreferences()
        @Suppress("UNCHECKED_CAST")
        return if (BuildConfig.BUILD_TYPE != "release" && prefs.contains(key)) prefs.all[key] as T else provider()
    }
}
