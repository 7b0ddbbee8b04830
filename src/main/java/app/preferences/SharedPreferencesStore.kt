/*
 * Reads string preferences from a private SharedPreferences file named by name, which is opened
 * once at construction.
 */
package app.preferences

import android.content.Context
import android.content.SharedPreferences
import preferences.PreferenceStore

internal class SharedPreferencesStore(
   val context: Context,
   val name: String,
) : PreferenceStore {

   /**
    * Uses the application context so the stored preferences object does not keep a shorter-lived
    * context alive.
    */
   override val preferences: SharedPreferences = context.applicationContext
      .getSharedPreferences(name, Context.MODE_PRIVATE)

   override fun getString(key: String, defaultValue: String): String {
      // getString is typed nullable, so the elvis operator keeps the result non-null by falling
      // back to defaultValue.
      return preferences.getString(key, defaultValue) ?: defaultValue
   }

}
