package resource

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads the app's strings through a screen's context (kept, not copied: a screen may make one
 * before its context is attached and read through it later).
 */
class ResourceHelper(private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)
}
