/*
 * Hosts the select-video navigation graph, starting at the select-video fragment with the
 * launching intent's extras as its arguments. A static reference to the latest instance lets
 * finishActivity close the activity from elsewhere. After setup, it shows a centered toast on each
 * emission of the distinct upload progress stream.
 */
package com.ixdenex.android.app.ui.screen.selectclips

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.navigation.Navigation
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.EmptySelectVideoBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata
import com.ixdenex.android.app.data.util.showCenterToast
import com.ixdenex.android.app.ui.common.widgets.share.UploadProgressTracker
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.app.ui.base.component.activity.BaseDefaultNavActivity
import dagger.hilt.android.AndroidEntryPoint
import dagger.Lazy
import javax.inject.Inject
import app.ui.annotation.ScreenLayout

@ScreenLayout
@SuppressLint("Registered")
@AndroidEntryPoint(BaseDefaultNavActivity::class)
open class SelectVideoActivity : Hilt_SelectVideoActivity() {
    companion object {
        /**
         * This is set in onCreate, so a newer instance replaces an older one and finishActivity
         * reaches only the latest.
         */
        private var currentActivity: SelectVideoActivity? = null

        fun finishActivity() {
            currentActivity?.finish()
            currentActivity = null
        }
    }

    /** The project being created, from the intent's "create_project_metadata" (set by SelectVideoActivity_). */
    @JvmField
    protected var projectMetadata: ProjectMetadata? = null

    @Inject lateinit var uploadIxdenexManager: Lazy<UploadIxdenexWorkerManager>

    private val binding: EmptySelectVideoBinding by lazy(LazyThreadSafetyMode.NONE) {
        EmptySelectVideoBinding.inflate(layoutInflater)
    }

    private fun observeUploadProgress() {
        with(UploadProgressTracker) { uploadIxdenexManager.get().observeProgress().observeDistinct(this@SelectVideoActivity) }
            .observe(this) {
                showCenterToast(getString(R.string.label_upload_progress_finished), this)
            }
    }

    override fun getNavController(): NavController {
        return Navigation.findNavController(this, R.id.fragment_container)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 100 returning RESULT_OK closes the activity; any other code or result
        // leaves it open.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val host = supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        val navController = host.navController
        val navGraph = navController.navInflater.inflate(R.navigation.nav_empty_select_video)
        // The start destination must be changed before setGraph, because setGraph opens it with
        // the intent extras as its arguments.
        navGraph.setStartDestination(R.id.selectVideoFragment)
        navController.setGraph(navGraph, intent?.extras)
        currentActivity = this

        // This runs after currentActivity is set, and it is where the Lazy upload manager is
        // resolved.
        observeUploadProgress()
    }

    override fun onDestroy() {
        // The identity check keeps a newer instance's reference when an older, already replaced
        // instance is destroyed afterwards.
        if (currentActivity === this) {
            currentActivity = null
        }
        super.onDestroy()
    }
}
