/*
 * Shows a full-screen vertical video feed while an upload runs in the background, with a progress
 * widget that tracks that upload. onViewCreated wires the list to the adapter and the player
 * helper, then observes the view model's feed and follow states and the upload manager's progress
 * before it asks the view model to load. Feed states switch between the progress, error, empty and
 * list views, and a loaded feed shows a first-run dialog whose actions start playback and reveal a
 * back-to-home button. Upload states drive the progress text: a failure offers retry or prune, and
 * a success prunes and opens the posted item in another activity. Video item callbacks feed
 * analytics through trackRecommendation and advance the list when a video completes.
 */
package com.ixdenex.android.app.ui.screen.feed.posting

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.exoplayer2.PlaybackException
import com.google.android.material.shape.CornerFamily
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.user.User
import com.ixdenex.android.app.model.pojo.FeedVideo
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonThreeActionsDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.screen.feed.BaseLMFullscreenVideoView
import com.ixdenex.android.app.ui.screen.feed.actionsheet.FeedMoreActionSheet2
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.popBack
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.work.ixdenex.UploadIxdenexWorkerManager
import com.ixdenex.android.app.work.ixdenex.ExportState as UploadState
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.databinding.FragmentFeedWhileUploadingBinding
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.player.MasterExoPlayerHelper
import viewbinding.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Provider
import tracking.ColorAnalytics
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.errors.ErrorMessageMapper as ErrorMessageProvider
import app.event2.OneTimeEvent as Event
import app.event2.OneTimeEventObserver as EventObserver
import analytics.Analytics
import app.analytics.events.UserActionEvent
import com.ixdenex.android.app.ui.screen.feed.core.FeedVideoEvent as ItemEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedItemMapper
import com.ixdenex.android.component.metrics.events.types.FeedViewVideoEvent as VideoEvent

/**
 * Implements FullscreenVideoListener so the video item views report clicks, completion, readiness,
 * progress and errors back to this fragment.
 */
@AndroidEntryPoint(BaseViewBindingFragment::class)
class FeedWhilePostingFragment : Hilt_FeedWhilePostingFragment(R.layout.fragment_feed_while_uploading), BaseLMFullscreenVideoView.FullscreenVideoListener {

    /**
     * Valid only while the view exists; every lambda that reads it runs from view-lifecycle
     * observers, view callbacks or the view lifecycle scope.
     */
    private val binding by viewBinding(FragmentFeedWhileUploadingBinding::bind)

    /**
     * Injected as a Provider, so each call site fetches the manager through get() when it runs
     * rather than holding one instance from injection time.
     */
    @Inject
    lateinit var uploadIxdenex: Provider<UploadIxdenexWorkerManager>

    @Inject
    lateinit var feedItemMapper: FeedItemMapper

    private val args: FeedWhilePostingArgs by navArgs()

    /**
     * Read on first access from the navigation arguments, so the fragment's arguments must be set
     * by then; the request's imageFilePath is used as the progress widget background.
     */
    private val parameters by lazy {
        args.uploadIxdenexParams
    }

    private val draft: Draft by lazy {
        parameters.request.projectSource
    }

    private val viewModel: FeedWhilePostingViewModel by viewModels()

    /**
     * Lazy because it needs this fragment. onFollowClick marks the visible item as following at
     * once, before the view model answers, and the follow-state observer later confirms or reverts
     * it. onSkipSensitiveContent scrolls one past the last visible item, for example from position
     * 3 to 4.
     */
    private val feedAdapter by lazy {
        FeedWhilePostingAdapter(
            this,
            onFollowClick = { user, position ->
                followUser(user)
                binding.listIxdenexFeed.findViewHolderForAdapterPosition(position)?.let {
                    (it.itemView as? FeedWhilePostingFullScreenVideoView)?.setFollowingState(true)
                }
            },
            onMoreActionClick = { video ->
                showMoreActions(video)
            },
            onSkipSensitiveContent = {
                val layoutManager = binding.listIxdenexFeed.layoutManager as LinearLayoutManager
                val position = layoutManager.findLastVisibleItemPosition()
                binding.listIxdenexFeed.smoothScrollToPosition(position + 1)
            }
        )
    }

    /**
     * Lazy because it needs a context, which is only available once the fragment is attached.
     */
    private val errorMessageProvider by lazy {
        ErrorMessageProvider(requireContext())
    }

    /**
     * Lazy for the same reason; it is attached to the feed list in onViewCreated and is prepared
     * for a child view in playCurrentVideo.
     */
    private val masterExoPlayerHelper: MasterExoPlayerHelper by lazy {
        MasterExoPlayerHelper(requireContext(), getString(R.string.app_name), this, R.id.video_view, false, 0)
    }

    /**
     * feedPosition is the video's index in the adapter, and the UI model is mapped with
     * FeedType.DURING_UPLOAD. The view event is tracked only when fromUiModel returns a non-null
     * event, and its source is always ExportedRecommendation.
     */
    private fun trackRecommendation(
        video: FeedVideo,
        absolutePosition: Int,
        pagePosition: Int,
        completed: Boolean
    ) {
        val feedPosition = feedAdapter.getPositionOf(video)
        val item = feedItemMapper.toUiModel(video, true, false, FeedType.DURING_UPLOAD)
        VideoEvent.fromUiModel(
            absolutePosition,
            pagePosition,
            feedPosition,
            Source.FeedFrom.ExportedRecommendation,
            null,
            null,
            item
        )?.let { Analytics.getEventTrackers().track(it) }
        // Completed is only tracked for a completed play, while VideoEvent is tracked for every
        // tracked play.
        if (completed) {
            Analytics.getEventTrackers().track(ItemEvent.Completed(item, pagePosition))
        }
    }

    /**
     * A click only records analytics here; a null video is ignored.
     */
    override fun onVideoItemClick(
        view: View,
        video: FeedVideo?,
        pagePosition: Int,
        absolutePosition: Int,
        completed: Boolean
    ) {
        video?.let { trackRecommendation(it, absolutePosition, pagePosition, completed) }
    }

    /**
     * Tracks the completed play with the same position as both its absolute and page position,
     * then auto-advances.
     */
    override fun onVideoCompleted(video: FeedVideo?, position: Int) {
        video?.let { trackRecommendation(it, position, position, true) }

        val currentPosition = binding.listIxdenexFeed.getCurrentSnapPosition()
        // Wraps to the start: with 5 items, finishing at index 4 scrolls to 0, while finishing at
        // index 2 scrolls to 3.
        val nextPosition = if (currentPosition == feedAdapter.itemCount - 1) 0 else currentPosition + 1
        binding.listIxdenexFeed.smoothScrollToPosition(nextPosition)
    }

    /**
     * Progress updates need no handling on this screen.
     */
    override fun onVideoProgress(video: FeedVideo?, position: Long) = Unit

    /**
     * A ready callback that arrives while the fragment is below RESUMED does not start playback.
     */
    override fun onVideoReady(video: FeedVideo?) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            playCurrentVideo()
        }
    }

    /**
     * Playback errors are not surfaced on this screen.
     */
    override fun onVideoError(video: FeedVideo?, error: PlaybackException?) = Unit

    private fun followUser(user: User) {
        viewModel.followUser(user)
    }

    /**
     * Offers only copy-link, download and report. The current video is paused before the sheet
     * opens, and the dismiss callback set in onAttachFragment resumes it.
     */
    private fun showMoreActions(video: FeedVideo) {
        val actions = listOf(
            FeedMoreActionSheet2.Action.COPY_LINK,
            FeedMoreActionSheet2.Action.DOWNLOAD_VIDEO,
            FeedMoreActionSheet2.Action.REPORT
        )
        val fragment = FeedMoreActionSheet2.newInstance(video, actions.toSet())
        pauseCurrentVideo()
        fragment.showSheet(childFragmentManager)
    }

    /**
     * Hooks every FeedMoreActionSheet2 attached as a child, so its callbacks are set no matter
     * which path showed it.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        if (childFragment is FeedMoreActionSheet2) {
            childFragment.setOnDismissCallback {
                startCurrentVideo()
            }
            // Marks the removed video's id as blocked and rebinds the item at the current snap
            // position so the change shows right away.
            childFragment.onVideoRemovedListener = {
                feedAdapter.markBlocked(it.info.id)
                feedAdapter.refreshAt(binding.listIxdenexFeed.getCurrentSnapPosition())
            }
        }
    }

    private fun hideEmptyState() {
        binding.layoutEmpty.hide()
    }

    private fun showEmptyState() {
        binding.layoutEmpty.show()
    }

    /**
     * Resets the progress to 0 and loads the upload's image before observing. The observer is tied
     * to viewLifecycleOwner, so it stops when the view is destroyed.
     */
    private fun observeUploadEvents() = lifecycleScope.launch {
        binding.progressWidget.setProgress(0)
        binding.progressWidget.backgroundImage?.loadImage(parameters.request.imageFilePath)
        uploadIxdenex.get().observeProgress().observe(viewLifecycleOwner) { event ->
            onUploadEvent(event)
        }
    }

    /**
     * Each branch updates the progress text and widget before any dialog is shown.
     */
    private fun onUploadEvent(event: Event<UploadState>) {
        when (val data = event.peekContent()) {
            is UploadState.Fail -> {
                binding.progressWidget.setProgress(0)
                binding.progressText.setText(R.string.label_upload_progress_failed)

                // The && pair binds tighter than ||, so the error counts as a connection error
                // either when it is a BaseDomainException carrying NoConnectionException.code or
                // when it is a NoConnectionException itself.
                val connectionError = data.exception is BaseDomainException
                        && (data.exception as BaseDomainException).code == NoConnectionException.code
                        || data.exception is NoConnectionException
                val errorMessage = if (connectionError) {
                    getString(R.string.label_error_connectivity)
                } else {
                    getString(R.string.label_upload_failure_dialog_message)
                }

                // The dialog is cancelable. Retry resends the same requestId, and close prunes
                // that request.
                val builder = CommonDialog.create(
                    title = getString(R.string.label_upload_failure_dialog_title),
                    message = errorMessage,
                    primaryAction = getString(R.string.label_upload_failure_dialog_retry),
                    secondaryAction = getString(R.string.label_upload_failure_dialog_close),
                    image = R.drawable.ic_ixdenex_upload_fail,
                    cancelable = true
                )
                builder.setOnPrimaryAction {
                    // Defers the retry until the fragment is resumed.
                    lifecycleScope.launchWhenResumed {
                        uploadIxdenex.get().retry(data.requestId)
                    }
                }
                builder.setOnSecondaryAction {
                    lifecycleScope.launch { uploadIxdenex.get().prune(data.requestId) }
                }
                builder.showIfNeeded(childFragmentManager)
            }
            is UploadState.Loading -> {
                binding.progressText.setText(R.string.label_upload_with_dots_at_end)
                binding.progressWidget.setProgress(data.progress)
            }
            is UploadState.Success -> {
                binding.progressText.setText(R.string.label_upload_progress_finished)
                binding.progressWidget.setProgress(100)

                // Prunes the finished request at once; the listeners below still use the ids
                // captured in data.
                lifecycleScope.launch { uploadIxdenex.get().prune(data.requestId) }

                // Not cancelable, so the dialog closes only through one of its three actions; the
                // dismiss action has no listener set here.
                val builder = CommonThreeActionsDialog.create(
                    title = getString(R.string.label_upload_success_dialog_title),
                    message = getString(R.string.label_upload_success_dialog_message),
                    primaryAction = getString(R.string.label_upload_success_dialog_view_ixdenex),
                    secondaryAction = getString(R.string.label_upload_success_dialog_share_ixdenex),
                    dismissAction = getString(R.string.label_upload_success_dialog_close),
                    imageRes = R.drawable.ic_upload_success,
                    cancelable = false
                )
                builder.setPrimaryActionListener {
                    // Passes the same id under both "ixdenex_id" and "content", with the feed type
                    // as the ordinal of PROFILE_ITEM.
                    val bundle = bundleOf(
                        "ixdenex_id" to data.ixdenexId,
                        "feed_type" to FeedType.PROFILE_ITEM.ordinal,
                        "content" to data.ixdenexId,
                        "source" to "deeplink",
                        "request_id" to 205
                    )
                    val intent = Intent(requireActivity(), SharedFragmentsMainActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)

                    // Leaves this screen after starting the new activity.
                    popBack()
                }
                builder.setSecondaryActionListener {
                    // Matches the primary action, but adds "show_share_after_load" so the opened
                    // item starts with sharing.
                    val bundle = bundleOf(
                        "ixdenex_id" to data.ixdenexId,
                        "feed_type" to FeedType.PROFILE_ITEM.ordinal,
                        "content" to data.ixdenexId,
                        "show_share_after_load" to true,
                        "source" to "deeplink",
                        "request_id" to 205
                    )
                    val intent = Intent(requireActivity(), SharedFragmentsMainActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)

                    popBack()
                }
                builder.showWithMethod(childFragmentManager)
            }
            // Idle changes nothing on screen.
            UploadState.Idle -> Unit
        }
    }

    /**
     * Logs which video was snapped, then goes to the home tab. Any failure during the lookup is
     * sent to Crashlytics, and navigation still happens.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun openHome(v: View) {
        try {
            // Resolves the snapped child view to its adapter position. getItem may return null,
            // and then nothing is logged.
            val snapChildIndex = binding.listIxdenexFeed.getSnapChildIndex()
            val child = binding.listIxdenexFeed.getChildAt(snapChildIndex)
            val position = binding.listIxdenexFeed.getChildAdapterPosition(child)
            feedAdapter.getItem(position)?.let { feed ->
                ColorAnalytics.logVideoSelected(feed.info.id)
            }
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }

        val intent = Intent(requireContext(), MainLandingActivity::class.java)
        intent.putExtra("tab", 0)
        intent.putExtra("action", "clear")
        // NEW_TASK combined with CLEAR_TOP, together with the "tab" and "action" extras, reopens
        // MainLandingActivity on tab 0.
        intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    /**
     * Used to fill the error view's message from the failure code in FailedState.
     */
    fun getErrorMessage(errorCode: Int): String {
        return errorMessageProvider.messageForErrorCode(errorCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up feed list
        binding.listIxdenexFeed.apply {
            adapter = feedAdapter
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            // Pull-to-refresh on swipeRefresh reaches onRefresh, which reloads the whole feed.
            refreshLayout = binding.swipeRefresh
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    viewModel.loadIxdenex()
                }

                override fun onLoadMore() {
                }
            }
            // The list has no header or footer rows, so both the data end and the item count equal
            // the adapter's count.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getLastDataPosition(): Int = feedAdapter.itemCount

                override fun getItemCount(): Int = feedAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
        }
        binding.backToHomeFeedButton.setOnClickListener {
            openHome(it)
        }

        // Attached after the adapter and layout manager are set, so the helper works against a
        // fully configured list.
        masterExoPlayerHelper.attachToRecyclerView(binding.listIxdenexFeed)

        viewModel.getFeedState().observe(
            viewLifecycleOwner,
            EventObserver { state ->
                when (state) {
                    // While loading, only the progress layout is visible.
                    FeedWhilePostingViewModel.FeedPostingState.LoadingState2 -> {
                        binding.layoutProgress.visibility = View.VISIBLE
                        binding.errorView.visibility = View.GONE
                        hideEmptyState()
                        binding.listIxdenexFeed.visibility = View.GONE
                    }
                    is FeedWhilePostingViewModel.FeedPostingState.CompleteState -> {
                        // The list is shown only when the data is not empty; refreshing stops in
                        // either case.
                        val data = state.videos
                        feedAdapter.replaceItems(data)
                        binding.listIxdenexFeed.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
                        binding.layoutProgress.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false

                        if (data.isEmpty()) {
                            // An empty feed shows the back button at once, without the delay used
                            // by showBackToHomeButton.
                            showEmptyState()
                            binding.backToHomeFeedButton.show()
                        } else {
                            binding.errorView.visibility = View.GONE

                            val message = getString(R.string.label_first_time_dialog_message_feed_while_upload)
                            // Shown once, keyed by "first_time_feed_while_posting". Both of its
                            // actions start playback and then reveal the back button after its
                            // delay.
                            val builder = CommonDialog.create(
                                title = getString(R.string.label_upload_success_dialog_title),
                                message = message,
                                primaryAction = getString(R.string.label_first_time_dialog_okay),
                                image = R.drawable.ic_first_time_upload_dialog,
                                showMethod = CommonDialog.ShowMethod.Once("first_time_feed_while_posting")
                            )
                            builder.setOnPrimaryAction {
                                playCurrentVideo()
                                showBackToHomeButton()
                            }
                            builder.setOnSecondaryAction {
                                playCurrentVideo()
                                showBackToHomeButton()
                            }
                            builder.showIfNeeded(childFragmentManager)
                        }
                    }
                    is FeedWhilePostingViewModel.FeedPostingState.FailedState -> {
                        // The error view shows the message mapped from state.errorCode, a dialog
                        // explains the failure, and the back button appears after its delay.
                        binding.layoutProgress.visibility = View.GONE
                        binding.errorView.visibility = View.VISIBLE
                        binding.listIxdenexFeed.visibility = View.GONE
                        binding.swipeRefresh.isRefreshing = false

                        binding.errorView.messageLabel.text = getErrorMessage(state.errorCode)
                        val message = getString(R.string.label_feed_load_fail_while_upload)
                        val builder = CommonDialog.create(
                            title = getString(R.string.label_sorry),
                            message = message,
                            primaryAction = getString(R.string.label_okay)
                        )
                        builder.showIfNeeded(childFragmentManager)
                        showBackToHomeButton()
                    }
                }
            }
        )

        // Refreshes a given position only when it is not the snapped one, so the item on screen,
        // already set to following by onFollowClick, is not rebound. For example, while snapped on
        // 2, position 5 is refreshed and position 2 is skipped.
        val handleItemChange: (Int) -> Unit = {
            if (it != binding.listIxdenexFeed.getCurrentSnapPosition()) {
                feedAdapter.refreshAt(it)
            }
        }
        viewModel.getFollowState().observe(
            viewLifecycleOwner,
            EventObserver { state ->
                when (state) {
                    is FeedWhilePostingViewModel.FeedFollowState.FailureState -> {
                        // On failure, every position passed back is refreshed, including the
                        // snapped one, so a following state set early by onFollowClick is reverted
                        // there too.
                        feedAdapter.updateFollowState(state.user, false) { feedAdapter.refreshAt(it) }
                    }
                    is FeedWhilePostingViewModel.FeedFollowState.SuccessState -> {
                        // Records the follow with the CuratedFeed source before the list is
                        // updated.
                        Analytics.getEventTrackers().track(UserActionEvent.Follow(state.user.id, Source.FollowAction.CuratedFeed))
                        feedAdapter.updateFollowState(state.user, true, handleItemChange)
                    }
                }
            }
        )

        binding.errorView.run {
            // Restyles the shared error view for this screen: no header, a grey-tinted icon with
            // rounded corners, and a refresh button that reloads the feed.
            headerLabel.hide()
            iconDisplay.setImageResource(R.drawable.ic_search_empty)
            iconDisplay.setColorFilter(ContextCompat.getColor(requireContext(), R.color.grey))
            val cornerSize = iconDisplay.resources.getDimension(R.dimen.padding_8dp)
            iconDisplay.shapeAppearanceModel =
                iconDisplay.shapeAppearanceModel.toBuilder().setAllCorners(CornerFamily.ROUNDED, cornerSize).build()

            actionView.show()
            actionView.setText(R.string.label_refresh)
            actionView.setBackgroundResource(R.drawable.bg_button_common_border_black)
            actionView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            actionView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            actionView.layoutParams.height = resources.getDimensionPixelSize(R.dimen.icon_mini_3)
            actionView.setOnClickListener {
                viewModel.loadIxdenex()
            }

            messageLabel.show()
            messageLabel.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
            messageLabel.apply {
                // Clears only the underline bit and keeps every other paint flag.
                paintFlags = paintFlags and (Paint.UNDERLINE_TEXT_FLAG.inv())
            }
        }

        // Runs after all observers are registered and the views are configured, so the first
        // states and upload events find them ready.
        observeUploadEvents()
        viewModel.loadIxdenex()
    }

    private fun playCurrentVideo() {
        // Runs on the view lifecycle scope, so it is cancelled if the view is destroyed during the
        // 100 ms wait.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)

            // Set visible player helper
            masterExoPlayerHelper.preparePlayerFor(binding.listIxdenexFeed.getChildAt(0) as? FeedWhilePostingFullScreenVideoView)

            // Play
            val recyclerView = binding.listIxdenexFeed
            // Playback starts only when the snapped child is a FeedWhilePostingFullScreenVideoView
            // and is enabled.
            if (recyclerView.childCount > 0) {
                val snapChildIndex = recyclerView.getSnapChildIndex()
                val view = recyclerView.getChildAt(snapChildIndex)
                if (view is FeedWhilePostingFullScreenVideoView && view.isEnabled) {
                    view.startPlayback()
                }
            }
        }
    }

    /**
     * Does nothing when no view holder is attached at the snapped adapter position.
     */
    fun pauseCurrentVideo() {
        binding.listIxdenexFeed.findViewHolderForAdapterPosition(binding.listIxdenexFeed.getCurrentSnapPosition())
            ?.let { (it.itemView as? FeedWhilePostingFullScreenVideoView)?.pausePlayback() }
    }

    /**
     * Counterpart of pauseCurrentVideo, called when the more-actions sheet is dismissed.
     */
    fun startCurrentVideo() {
        binding.listIxdenexFeed.findViewHolderForAdapterPosition(binding.listIxdenexFeed.getCurrentSnapPosition())
            ?.let { (it.itemView as? FeedWhilePostingFullScreenVideoView)?.startPlayback() }
    }

    fun showBackToHomeButton() {
        // After 3000 ms, shows the button with a slide-up animation; if the view is destroyed
        // first, the coroutine is cancelled and nothing runs.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(3000)

            binding.backToHomeFeedButton.visibility = View.VISIBLE
            val slideUp = AnimationUtils.loadAnimation(requireContext(), R.anim.activity_slide_up)
            binding.backToHomeFeedButton.startAnimation(slideUp)
        }
    }

    companion object
}
