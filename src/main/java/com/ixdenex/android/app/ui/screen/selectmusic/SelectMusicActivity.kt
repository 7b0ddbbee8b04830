/*
 * Hosts the music-selection screen. When the editor-flow check allows it, onCreate registers this
 * activity as the static instance, adds a SelectMusicFragment carrying the browse flag, passes the
 * intent extras to the view model and starts watching uploads. Later intents reach the same view
 * model through onNewIntent. The navigation and bundle-restorer getters read whichever fragment is
 * in the container, so they need the fragment transaction to have run first.
 */
package com.ixdenex.android.app.ui.screen.selectmusic

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.domain.project.pojo.ProjectMetadata
import com.ixdenex.android.app.data.editor.doIfCanStartEditorFlow
import com.ixdenex.android.app.data.util.showCenterToast
import com.ixdenex.android.app.ui.common.util.refreshUserCreativeCloud
import com.ixdenex.android.app.ui.common.widgets.share.UploadProgressTracker
import com.ixdenex.android.app.ui.screen.navigation.BundleRestorer
import com.ixdenex.android.app.ui.screen.navigation.BundleRestorerProvider
import com.ixdenex.android.app.ui.screen.navigation.NavigationHost
import com.ixdenex.android.app.ui.screen.selectmusic.revamp.SelectMusicFragment
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.domain.entity.editor.EditorFlowType
import com.ixdenex.android.domain.entity.editor.ucc
import app.ui.binding.SelectMusicBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(AppCompatActivity::class)
open class SelectMusicActivity : Hilt_SelectMusicActivity(), NavigationHost,
    BundleRestorerProvider {

    companion object {
        /**
         * Set in onCreate and cleared by clearInstance or onDestroy, so that code outside this
         * activity can finish it.
         */
        private var instance: SelectMusicActivity? = null

        /**
         * Does nothing when no activity is recorded.
         */
        fun clearInstance() {
            instance?.finish()
            instance = null
        }
    }

    /** The project being created, from the intent's "create_project_metadata" (set by SelectMusicActivity_). */
    @JvmField
    protected var projectMetadata: ProjectMetadata? = null

    /**
     * dagger.Lazy means the worker manager is only created when observeUploadFinished first calls
     * get().
     */
    @Inject
    lateinit var uploadIxdenexManager: dagger.Lazy<UploadIxdenexWorkerManager>

    /**
     * The lazy is unsynchronized, so the binding must only be read on the main thread; the layout
     * and both container getters share this one binding.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        SelectMusicBinding.inflate(layoutInflater)
    }
    private val viewModel: SelectMusicViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance registration, layout and fragment are all set up only if this block runs.
        doIfCanStartEditorFlow {
            instance = this
            FirebaseCrashlytics.getInstance().log("${javaClass.simpleName} - $isTaskRoot")
            setContentView(binding.root)

            // The flag is true only when the key exists and holds true; missing extras give false.
            val isBrowseMusic =
                intent.extras?.containsKey("is_browse_music") == true &&
                        intent.extras?.getBoolean("is_browse_music") == true
            if (isBrowseMusic) {
                ucc().refreshUserCreativeCloud(EditorFlowType.MUSIC_TO_CLIPS_TO_EDITOR)
            }

            supportFragmentManager.beginTransaction()
                .add(
                    binding.fragmentContainer.id,
                    SelectMusicFragment().apply {
                        arguments = bundleOf(
                            "is_browse_music" to isBrowseMusic
                        )
                    }
                )
                .commit()
            viewModel.onNewIntent(intent.extras)

            observeUploadFinished()
        }
    }

    /**
     * A reused activity forwards the new extras here without adding another fragment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.onNewIntent(intent.extras)
    }

    override fun getBundleRestorer(): BundleRestorer {
        // Throws ClassCastException if the container fragment does not implement BundleRestorer.
        return binding.fragmentContainer.getFragment<Fragment>() as BundleRestorer
    }

    override fun getNavController(): NavController {
        return binding.fragmentContainer.getFragment<SelectMusicFragment>().navController
    }

    override fun finish() {
        // Called before super.finish so that the exit plays the fast slide-down animation.
        overridePendingTransition(0, R.anim.activity_slide_down_fast)
        super.finish()
    }

    override fun onDestroy() {
        // The identity check stops an older activity's destruction from clearing a newer
        // registered instance.
        if (instance === this) {
            instance = null
        }
        super.onDestroy()
    }

    /**
     * Shows a toast whenever an upload finishes.
     */
    private fun observeUploadFinished() {
        // Every value that passes observeDistinct shows one toast, for as long as this activity's
        // lifecycle is active.
        with(UploadProgressTracker) { uploadIxdenexManager.get().observeProgress().observeDistinct(this@SelectMusicActivity) }
            .observe(
                this,
                {
                    showCenterToast(
                        getString(R.string.label_upload_progress_finished),
                        this
                    )
                }
            )
    }
}
