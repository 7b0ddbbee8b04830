package gamify

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the signed-in user's identity for the gamification state. The profile fetch calls
 * updateUser whenever the own profile is refreshed, so the stored id and username follow it.
 */
@Singleton
class GamifyManager @Inject constructor(@ApplicationContext context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val userId: String?
        get() = preferences.getString(KEY_USER_ID, null)

    val username: String?
        get() = preferences.getString(KEY_USERNAME, null)

    fun updateUser(id: String?, username: String?) {
        preferences.edit()
            .putString(KEY_USER_ID, id)
            .putString(KEY_USERNAME, username)
            .apply()
    }

    private companion object {
        const val PREFS_NAME = "gamify"
        const val KEY_USER_ID = "user_id"
        const val KEY_USERNAME = "username"
    }
}
