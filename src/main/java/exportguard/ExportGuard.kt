package exportguard

import android.content.Context
import social.nav.SocialNavigator

/**
 * What stands in front of an export whose signed-in user has not verified an email: the shared
 * fragments (the email verification), as the editor flow's own gate does (doIfCanStartEditorFlow).
 */
object ExportGuard {
    fun open(context: Context) = SocialNavigator.openSharedFragments(context)
}
