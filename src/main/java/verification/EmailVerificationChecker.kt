package verification

import android.content.Context

/**
 * Whether an export asks a signed-in user for a verified email. The editor flow's gate
 * (doIfCanStartEditorFlow) always asks it, so this does too.
 */
object EmailVerificationChecker {
    @Suppress("UNUSED_PARAMETER")
    fun isRequired(context: Context): Boolean = true
}
