/*
 * Hosts a navigation graph for the feed shown while an upload runs, and hands the upload
 * parameters to that graph. start() packs the Parameters into the launching intent under a private
 * key. onCreate inflates and shows the layout, reads the Parameters back, and passes them to the
 * graph as FeedWhilePostingArgs. getNavController looks the NavHostFragment up in that layout, so
 * it can only work after setContentView.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.activity.BaseActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.databinding.FeedWhilePostingBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlin.LazyThreadSafetyMode

@AndroidEntryPoint(BaseActivity::class)
class FeedWhilePostingActivity : Hilt_FeedWhilePostingActivity(), NavigationHost {

    /**
     * The binding is inflated on first access, which happens in onCreate; NONE skips
     * synchronization, so it must only be touched from one thread.
     */
    private val binding: FeedWhilePostingBinding by lazy(LazyThreadSafetyMode.NONE) {
        FeedWhilePostingBinding.inflate(layoutInflater)
    }

    override fun getNavController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.feed_while_posting_nav_fragment) as NavHostFragment).navController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The activity must be launched through start(), because a missing extra makes the
        // non-null assertion throw before the graph is set.
        getNavController().setGraph(
            R.navigation.nav_feed_while_posting,
            FeedWhilePostingArgs(intent.extras?.getParcelable<UploadIxdenexWorkerManager.Parameters>(URL_IXDENEX_PARAMS)!!).toBundle()
        )
    }

    companion object {
        private const val URL_IXDENEX_PARAMS = "uploadIxdenexParams"

        fun start(context: Context, parameters: UploadIxdenexWorkerManager.Parameters) {
            val intent = Intent(context, FeedWhilePostingActivity::class.java)
            intent.putExtras(
                bundleOf(URL_IXDENEX_PARAMS to parameters)
            )
            context.startActivity(intent)
        }

    }

}
