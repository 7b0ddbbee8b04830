package social.nav

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.ui.navigation.NavigationIntents
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.component.metrics.Source

/**
 * Opens the login / sign-up landing and the shared fragments host (email verification).
 * Fragments get the landing's result in onActivityResult under [REQUEST_CODE_SOCIAL_LANDING]
 * unless they pass their own request code.
 */
object SocialNavigator {
    const val REQUEST_CODE_SOCIAL_LANDING = 336

    /** request_id of SharedFragmentsMainActivity that opens the verify-email screen. */
    const val REQUEST_ID_VERIFY_EMAIL = 1000

    @JvmStatic
    @JvmOverloads
    fun openSocialLanding(activity: Activity, source: Source? = null) {
        activity.startActivity(SocialLandingActivity.createIntent(activity, source = source))
    }

    @JvmStatic
    @JvmOverloads
    fun openSocialLandingFromFragment(
        fragment: Fragment,
        requestCode: Int = REQUEST_CODE_SOCIAL_LANDING,
        clearTop: Boolean = false,
        source: Source? = null
    ) {
        val intent = SocialLandingActivity.createIntent(fragment.requireContext(), source = source)
        if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        fragment.startActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun openSharedFragments(context: Context) {
        val intent = NavigationIntents.createRequestIntent(context, REQUEST_ID_VERIFY_EMAIL)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openSharedFragmentsFromFragment(fragment: Fragment) {
        fragment.startActivity(
            NavigationIntents.createRequestIntent(fragment.requireContext(), REQUEST_ID_VERIFY_EMAIL)
        )
    }
}
