package com.ixdenex.android.app.ui.screen.social

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import auth.SocialAuthProvider
import app.ui.binding.SocialLandingBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.usecase.social.auth.executeCoroutine
import dispatchers.DispatcherProvider
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class SocialLandingActivity : Hilt_SocialLandingActivity(), NavigationHost {
    companion object {

        /**
         * This function initiates and configures the [Intent] required to start the
         * [SocialLandingActivity] activity.
         *
         * @param context the base context for the Activity
         * @param doesBackNavigateToMainLanding if true, then when this activity finishes, it may also start [MainLandingActivity]
         * @return the [Intent] that was initiated
         */
        fun createIntent(
            context: Context,
            deeplinkUri: Uri? = null,
            source: Source? = null,
            doesBackNavigateToMainLanding: Boolean = false
        ): Intent {
            return Intent(context, SocialLandingActivity::class.java).apply {
                putExtra("does_back_navigate_to_main_landing", doesBackNavigateToMainLanding)
                // Stored as a string and parsed back into a Uri when finishing; omitted when null.
                deeplinkUri?.let { putExtra("incoming_deeplink", it.toString()) }
                putExtra("source", source)
            }
        }
    }

    /**
     * No synchronization is needed because the binding is only touched from main-thread lifecycle
     * calls.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SocialLandingBinding.inflate(layoutInflater)
    }

    override fun getNavController(): NavController {
        // The cast throws if the layout lacks a NavHostFragment with this id.
        val fragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return fragment.navController
    }

    /**
     * Both extras are read on first access, after the intent is set.
     */
    private val doesBackNavigateToMainLanding by lazy {
        intent.getBooleanExtra("does_back_navigate_to_main_landing", false)
    }

    private val incomingDeeplink by lazy {
        intent.getStringExtra("incoming_deeplink")
    }

    /**
     * Stays false until the coroutine in onCreate completes, so finishing before then relies on
     * the logged-in check alone.
     */
    private var canSkipLogin: Boolean = false

    /**
     * Override [finish] such that [MainLandingActivity] is started when backing out should lead there
     * and the user may skip login or is logged in.
     */
    override fun finish() {
        // Main landing starts before super.finish() and receives any incoming deeplink as its
        // data.
        if (doesBackNavigateToMainLanding && (canSkipLogin || isUserLoggedIn())) {
            startActivity(Intent(this, MainLandingActivity::class.java).apply {
                incomingDeeplink?.let { data = Uri.parse(it) }
            })
        }

        // Only a logged-in user yields RESULT_OK, with the launching intent (and its extras) as
        // data; otherwise the result is left unset, which Android reports as RESULT_CANCELED.
        if (isUserLoggedIn()) setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Tied to the activity's lifecycle, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            canSkipLogin =
                SocialAuthProvider.createSocialAuthUseCase(application).executeCoroutine(DispatcherProvider)
        }
    }
}
