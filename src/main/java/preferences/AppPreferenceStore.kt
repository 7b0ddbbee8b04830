package preferences

import android.content.SharedPreferences
import com.ixdenex.android.app.util.AppPreferences

/**
 * PreferenceStore over the app's main preferences file (AppPreferences).
 */
class AppPreferenceStore(appPreferences: AppPreferences) : PreferenceStore {
    override val preferences: SharedPreferences = appPreferences.preferences
}
