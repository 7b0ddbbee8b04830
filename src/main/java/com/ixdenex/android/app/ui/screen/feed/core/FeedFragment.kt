/*
 * Shows a vertical feed that pages one item at a time, with items from FeedViewModel, and plays
 * the snapped item through RecyclerPlaybackHelperImpl. Taps, action-sheet choices and view-model
 * effects become navigation, dialogs, toasts and analytics events. Setup runs in a fixed order:
 * onCreate hands the arguments to the view model, then onViewCreated builds the playback helper,
 * initializeViews wires the list, toolbar and detail sheet, and subscribeObservers starts the data
 * flow. Whether the video may play is decided by canShowRating, which is also passed to the
 * playback helper. For this reason the sheets and dialogs that silence playback raise a shown-flag
 * or pause, and their dismiss paths clear the flag and call postResumePlayback.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import sharesheet.ShareSection
import analytics.Analytics
import analytics.toSource
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import bus.HomeFeedInteracted
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.editor.startEditorActivity
import com.ixdenex.android.app.data.editor.openTemplateEditorById
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.data.util.getCurrentUser as currentUser
import com.ixdenex.android.app.data.util.getColorCompat
import com.ixdenex.android.app.data.util.isUserLoggedIn as isLoggedIn
import com.ixdenex.android.app.model.helper.PermissionCallback
import com.ixdenex.android.app.model.helper.PermissionRequester
import com.ixdenex.android.app.model.helper.PermissionRetryCallback
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.base.component.fragment.registerBackPressCallback
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.CommonFeedbackDialog
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.applySystemWindowInsetsMargin
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.discovery.image_carousel.CarouselNavigationSource
import com.ixdenex.android.app.ui.screen.feed.FeedMoreActionSheet
import com.ixdenex.android.app.ui.screen.feed.detail.FeedDetailSheet
import com.ixdenex.android.app.ui.screen.feed.fullscreen.FullScreenFeedDialogFragment
import com.ixdenex.android.app.ui.screen.feed.home.HomeContentFeedFragment
import com.ixdenex.android.app.ui.screen.feed.main.FeedAction
import com.ixdenex.android.app.ui.screen.feed.main.FeedAdapter
import com.ixdenex.android.app.ui.screen.feed.main.FeedEdgeEffect
import com.ixdenex.android.app.ui.screen.feed.main.FeedEvent
import com.ixdenex.android.app.ui.screen.feed.main.FeedItem
import com.ixdenex.android.app.ui.screen.feed.main.FeedNativeAdsModel
import com.ixdenex.android.app.ui.screen.feed.main.FeedPlaybackState
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoUiModel
import com.ixdenex.android.app.ui.screen.feed.main.FeedVideoViewHolder
import com.ixdenex.android.app.ui.screen.feed.main.hasChannels
import com.ixdenex.android.app.ui.screen.feed.main.isAdapterEmpty
import com.ixdenex.android.app.ui.screen.feed.main.isPositionOutOfBounds
import com.ixdenex.android.app.ui.screen.feed.main.isSafeSensitive
import com.ixdenex.android.app.ui.screen.feed.main.isPhoto
import com.ixdenex.android.app.ui.screen.feedback.RatingPromptHelper
import com.ixdenex.android.app.ui.screen.feedback.data.LMAction
import com.ixdenex.android.app.ui.screen.navigation.MainLandingActivity
import com.ixdenex.android.app.ui.screen.navigation.NavigationLoadingState
import com.ixdenex.android.app.ui.screen.navigation.OnVisibilityChangedListener
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.observeNavigationResultOnce
import com.ixdenex.android.app.ui.screen.selectclips.discovery.ClipType
import com.ixdenex.android.app.ui.screen.selectclips.fromFeedClip
import com.ixdenex.android.app.ui.screen.social.SharedFragmentsMainActivity
import com.ixdenex.android.app.ui.screen.social.SocialLandingActivity
import com.ixdenex.android.app.ui.screen.social.openClipListFromActivity
import com.ixdenex.android.app.ui.screen.template.abtest.TemplateFlag
import com.ixdenex.android.app.util.ShareFeedHelper
import com.ixdenex.android.app.util.AppPreferences
import app.user.currentUserId
import app.util2.DateUtils
import com.ixdenex.android.app.util.toBundle
import com.ixdenex.android.app.util.ui.OnSnapPositionChangeListener
import com.ixdenex.android.app.util.ui.attachSnapHelperWithListener
import com.ixdenex.android.app.util.ui.canUpdateUi
import com.ixdenex.android.app.util.ui.getSnapPosition
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.component.metrics.Type
import com.ixdenex.android.component.metrics.events.types.FeedViewVideoEvent
import com.ixdenex.android.component.metrics.events.types.VideoFeedEvent
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.editor.Draft
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.Recommendation
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.EditorException
import com.ixdenex.android.domain.error.NotFoundException
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import com.ixdenex.android.mvvm.Empty
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.GlobalEventBus
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.player.feed.RecyclerPlaybackHelperImpl
import dagger.hilt.android.AndroidEntryPoint
import com.ixdenex.android.databinding.FragmentFeedBinding
import listener.DataClickListener
import com.ixdenex.android.app.model.helper.PermissionResultListener
import editorevents.TemplateEvent
import app.analytics.events.RatingEvent
import app.analytics.events.VideoAnalyticsEvent
import app.analytics.events.AnalyticsEvent
import app.analytics.events.UserActionEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver as EventObserver
import app.common.args.RequestArgs
import state.LoadState
import state.LoadStateHolder
import app.ui.verification.EmailVerificationDialogs
import wallet.WalletItem
import walletprovider.walletStore
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt

@AndroidEntryPoint(BaseMVVMFragment::class)
class FeedFragment : Hilt_FeedFragment<FragmentFeedBinding>() {

    /**
     * One instance does two jobs: it is the list's edgeEffectFactory, and SkipSensitive uses it to
     * fake an upward drag when there is no next item. Replacing either use with a new instance
     * would split that behaviour.
     */
    private val edgeEffect: FeedEdgeEffect = FeedEdgeEffect()
    /**
     * Assigned in setupFeedList during onViewCreated. Any handler or getFeedAdapter call that runs
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var feedAdapter: FeedAdapter

    /**
     * Gives same-module code the live adapter. It carries the same lateinit precondition as the
     * field.
     */
    internal fun getFeedAdapter(): FeedAdapter = feedAdapter

    /**
     * A PagerSnapHelper set in setupFeedList. PauseClicked and onPause read the snapped position
     * from it.
     */
    private lateinit var snapHelper: SnapHelper
    /**
     * Null until onViewCreated creates it. Every use goes through ?., so pause, resume and seek
     * calls made earlier do nothing.
     */
    private var playbackHelper: RecyclerPlaybackHelperImpl? = null
    /**
     * Kept so that the suggestion-success path can dismiss the same dialog the super-like sheet
     * opened.
     */
    internal var feedbackDialog: CommonFeedbackDialog? = null
    /**
     * Only ever set to true, when a snap lands on a video holder whose isVideoReady is false. Back
     * handling for a PROFILE feed then fires the own-profile come-back trigger.
     */
    private var isReturningToProfile = false

    @Inject
    lateinit var ratingFlowHelper: RatingPromptHelper

    /**
     * Read from the "channel_id" argument in onCreate. It is passed to the detail sheet, analytics
     * events and the full-screen dialog.
     */
    private var channelSourceId: String? = null
    private var channelSourceName: String? = null
    /**
     * Set from an argument. The first non-empty load clears it after opening the action sheet on
     * the last item. While it is true, video-view events use the exported-recommendation source
     * instead of the feed type.
     */
    private var showShareAfterLoad = false
    /**
     * True while the super-like info sheet, the get-superlikes dialog or the suggestion dialog is
     * open. canShowRating refuses playback while it is set, and each of those dialogs' dismiss
     * paths sets it back to false.
     */
    internal var superLikeSheetShown = false
    /**
     * True from showActionSheet until that sheet is dismissed or an item is clicked. It blocks
     * playback the same way.
     */
    private var moreSheetShown = false
    /**
     * The video whose detail sheet was last opened. The toolbar like and more buttons act on it,
     * so they do nothing while it is null.
     */
    private var currentVideo: FeedVideoUiModel? = null
    /**
     * Raised while the full-screen dialog is open and cleared in its dismiss callback. It keeps
     * the list's player silent in the meantime.
     */
    private var fullScreenShown = false

    @Inject
    lateinit var templateFlag: TemplateFlag

    /**
     * The lazy holders below need the fragment to be attached.
     */
    private val shareFeedHelper by lazy { ShareFeedHelper(this) }
    private val permissionHandler by lazy { createPermissionHandler() }
    /**
     * Built on first use. It captures channelSourceId and the feed type at that moment, so first
     * use must come after onCreate has read the arguments.
     */
    private val feedDetailSheet by lazy { createFeedDetailSheet() }
    /**
     * One progress dialog is shared by remix, share, download, privacy, delete and feedback work.
     * While isShowing is true, canShowRating blocks playback.
     */
    private val progressDialog = FeedDownloadProgressDialog()
    /**
     * Scoped to this fragment, so paused info and list position survive view recreation but not
     * fragment removal.
     */
    internal val viewModel: FeedViewModel by viewModels()
    private val feedSystemBarHandler by lazy { FeedSystemBarHandler() }

    /**
     * Registered as a field initializer because activity-result launchers have to be registered
     * before the fragment is created. The parsed Source goes to onLikeSourceResult.
     */
    private val socialLandingLauncher =
        registerForActivityResult(SocialLandingContract()) { source -> onLikeSourceResult(source) }

    /**
     * Defaults to true. When an argument turns it false, opening or closing the detail sheet also
     * hides or shows the channel switcher and bottom bar through GlobalEventBus.
     */
    private var overrideFullScreen = true
    private val deeplinkDelegate by lazy { AppDeepLinkRouter() }

    /**
     * Internal so that same-module actions can launch deep links. Whatever intent comes back is
     * handed to the router.
     */
    internal val deeplinkLauncher =
        registerForActivityResult(DeeplinkResultContract()) { intent ->
            handleDeeplinkResult(intent)
        }

    /**
     * Reads "request_id" from the arguments, or returns 32767 when there are no arguments or the
     * key is missing. handleBackNavigation treats 32767 as no result to set.
     */
    val requestId: Int
        get() {
            val arguments = arguments
            if (arguments != null && arguments.containsKey("request_id")) {
                return arguments.getInt("request_id")
            }
            return 32767
        }

    /**
     * The base fragment inflates the view with this, so binding is only valid between view
     * creation and destruction.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentFeedBinding =
        FragmentFeedBinding::inflate

    /**
     * Unconditional pause. Unlike resumePlayback, it checks no flags.
     */
    internal fun pausePlayback() {
        playbackHelper?.setPlaying(false)
    }

    /**
     * Driven by NavigationLoadingState. Resuming goes through the gated postResumePlayback, so an
     * open sheet or dialog keeps the video paused after navigation finishes loading.
     */
    private fun onNavigationStateChanged(isLoading: Boolean) {
        if (isLoading) {
            pausePlayback()
        } else {
            postResumePlayback()
        }
    }

    /**
     * With pager snapping one item fills the page, so the first visible position is the current
     * item. Nothing happens if that holder is not a FeedVideoViewHolder or is not laid out.
     */
    private fun refreshCurrentItem() {
        val recyclerView = binding.listIxdenexFeed
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            (recyclerView.findViewHolderForAdapterPosition(it.findFirstVisibleItemPosition()) as? FeedVideoViewHolder)
                ?.refresh()
        }
    }

    /**
     * Resumes only if canShowRating allows it. Inside MainLandingActivity an unverified email
     * first shows the verification dialog, and either of its buttons then resumes.
     */
    private fun postResumePlayback() {
        if (canShowRating()) {
            checkIfVerified { resumePlayback() }
        }
    }

    /**
     * Ads are never tracked. The rank is the item's index plus one, so the third item (index 2)
     * reports rank 3. A completed view sends a second, Completed event on top of the view event.
     */
    private fun trackVideoView(item: FeedItem, position: Int, duration: Int, isCompleted: Boolean) {
        if (item is FeedNativeAdsModel) {
            return
        }
        val rank = feedAdapter.indexOfItem(item) + 1
        val source: Source? =
            if (showShareAfterLoad) Source.FeedFrom.ExportedRecommendation else viewModel.getFeedTypeOrUnknown().toSource()
        val event = FeedViewVideoEvent.fromUiModel(
            duration, position, rank, source, channelSourceId, channelSourceName, item
        )
        if (event != null) {
            Analytics.getEventTrackers().track(event)
        }
        if (isCompleted) {
            Analytics.getEventTrackers().track(FeedVideoEvent.Completed(item, position))
        }
    }

    /**
     * The favorite and share items start hidden through updateToolbarIcons(false). They appear
     * only while the detail sheet is open. Navigation taps are debounced.
     */
    private fun prepareToolbar() {
        binding.toolbar.inflateMenu(R.menu.feed_sheet_menu)
        binding.toolbar.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_favorite -> {
                    toggleLike()
                    true
                }
                R.id.menu_share -> {
                    onMoreClicked()
                    true
                }
                else -> false
            }
        }
        updateToolbarIcons(false)
        binding.toolbar.setNavigationOnClickListener(DebouncedClickListener { navigateBack() })
    }

    /**
     * The bus events carry the inverse of visible: opening the sheet hides the channel switcher
     * and bottom bar, and closing it shows them again. The favorite icon is only synced on open,
     * from currentVideo.
     */
    private fun setSheetVisible(visible: Boolean) {
        if (!overrideFullScreen) {
            GlobalEventBus.post(FeedEvent.ChannelSwitcherVisibility(!visible))
            GlobalEventBus.post(FeedEvent.BottomNavigationBarVisibility(!visible))
        }
        binding.overlaySheet.visibility = if (visible) View.VISIBLE else View.GONE
        updateToolbarIcons(visible)
        if (visible) {
            // A null currentVideo shows the not-liked icon, because the comparison is against
            // true.
            updateFavoriteIcon(currentVideo?.isLiked == true)
        }
    }

    private fun updateFavoriteIcon(liked: Boolean) {
        binding.toolbar.menu?.findItem(R.id.menu_favorite)?.setIcon(
            if (liked) R.drawable.ico_primary_like_active else R.drawable.ic_control_like_default
        )
    }

    /**
     * Acts on the first visible holder, like refreshCurrentItem, and does nothing for non-video
     * holders.
     */
    private fun markCurrentItemShared() {
        val recyclerView = binding.listIxdenexFeed
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            (recyclerView.findViewHolderForAdapterPosition(it.findFirstVisibleItemPosition()) as? FeedVideoViewHolder)
                ?.onShared()
        }
    }

    /**
     * There are three outcomes. A logged-in user whose email is known to be unverified is sent to
     * the verify screen, and block is dropped. A logged-in user with verified or unknown status
     * runs block. A logged-out user goes to social landing with source as the launcher input, and
     * block is not run after login; the result only reaches onLikeSourceResult.
     */
    private fun requireLoginThen(source: Source, block: () -> Unit) {
        if (isLoggedIn()) {
            // Comparing with false lets a null current user fall through to block instead of to
            // verification.
            if (currentUser()?.isEmailVerified == false) {
                navigateToVerifyEmail()
            } else {
                block()
            }
        } else {
            socialLandingLauncher.launch(source, ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity()))
        }
    }

    /**
     * Only a grant runs block. The rationale, denied and blocked messages come from the
     * PermissionCallback in createPermissionHandler, not from this listener.
     */
    private fun requestStoragePermission(block: () -> Unit) {
        permissionHandler.requestPermissions(object : PermissionResultListener {
            override fun onGranted() {
                block()
            }

            override fun onRejected() {
            }

            override fun onFailure(e: BaseDomainException) {
            }
        })
    }

    /**
     * Skips only the paused-info check, not canShowRating. A page the user paused stays paused
     * until PlayClicked or a snap to another page clears the info.
     */
    internal fun resumePlayback() {
        if (!viewModel.hasPausedInfo()) {
            playbackHelper?.setPlaying(true)
        }
    }

    /**
     * When the edit screen posts a result under "result_edit_ixdenex", the whole feed reloads so
     * edited details show. The observer is tied to the view lifecycle.
     */
    private fun setResultListeners() {
        doWithActivityNavController { navigator ->
            navigator.observeNavigationResultOnce<Any?>("result_edit_ixdenex", viewLifecycleOwner) {
                viewModel.refreshFeed()
            }
        }
    }

    /**
     * Styles errorView as a white refresh prompt once, at startup, without making it visible.
     * showNoProjectError and showLoadError decide later what is shown.
     */
    private fun showEmptyState() {
        val errorView = binding.errorView
        errorView.headerLabel.hide()
        errorView.iconDisplay.setImageResource(R.drawable.ic_search_empty)
        errorView.iconDisplay.setColorFilter(getColorCompat(R.color.white))
        errorView.actionView.show()
        errorView.actionView.setText(R.string.label_refresh)
        errorView.actionView.setBackgroundResource(R.drawable.bg_button_common_border_light)
        errorView.actionView.setTextColor(getColorCompat(R.color.white))
        errorView.actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        errorView.actionView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        errorView.actionView.layoutParams.height = errorView.resources.getDimensionPixelSize(R.dimen.icon_mini_3)
        errorView.actionView.setOnClickListener {
            viewModel.refreshFeed()
        }
        errorView.messageLabel.show()
        errorView.messageLabel.setTextColor(getColorCompat(R.color.white))
        // Clears only the underline bit and keeps any other paint flags already set.
        errorView.messageLabel.paintFlags = errorView.messageLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
    }

    /**
     * Whatever intent the deep-link launcher returns, null included, goes to the router with the
     * host activity.
     */
    private fun handleDeeplinkResult(intent: Intent?) {
        deeplinkDelegate.dispatchFrom(requireActivity(), intent)
    }

    /**
     * A vertical LinearLayoutManager with PagerSnapHelper gives one page per item. The adapter
     * sends user actions to handleFeedActions and playback state changes to handleFeedVideoState.
     */
    private fun setupFeedList() {
        snapHelper = PagerSnapHelper()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        feedAdapter = FeedAdapter(
            templateFlag,
            { action -> handleFeedActions(action) },
            { state -> handleFeedVideoState(state) }
        )
        binding.listIxdenexFeed.apply {
            adapter = feedAdapter
            this.layoutManager = layoutManager
            edgeEffectFactory = edgeEffect
            itemAnimator = null
            // The list drives the swipe-refresh view itself. Pull-to-refresh and reaching the end
            // arrive through contentActionListener.
            refreshLayout = binding.refreshFeed
            contentActionListener = object : ContentAwareRecyclerView.ContentActionListener {
                override fun onRefresh() {
                    Analytics.getEventTrackers().track(AnalyticsEvent.RefreshFeed(viewModel.getFeedTypeOrUnknown().toSource()))
                    viewModel.refreshFeed()
                }

                override fun onLoadMore() {
                    viewModel.loadMore()
                }
            }
            // The feed has no header or footer rows, so the last data position equals the item
            // count. For example, 10 items report 10 for both.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int = feedAdapter.itemCount

                override fun getLastDataPosition(): Int = feedAdapter.itemCount

                override fun getHeaderCount(): Int = 0

                override fun getFooterCount(): Int = 0
            }
            attachSnapHelperWithListener(
                snapHelper,
                onSnapPositionChangeListener = object : OnSnapPositionChangeListener {
                    // The order matters. The sheet collapses and the index updates only when the
                    // page actually changes. Paused info is dropped once the user leaves the
                    // paused page, so the new page can play. Interaction is reported to the home
                    // feed only past the first item.
                    override fun onSnapPositionChange(position: Int) {
                        val viewHolder = binding.listIxdenexFeed.findViewHolderForAdapterPosition(position)
                        if (viewHolder is FeedVideoViewHolder && !viewHolder.isVideoReady) {
                            isReturningToProfile = true
                        }
                        if (viewModel.getCurrentIndex() != position) {
                            feedDetailSheet.collapse()
                            viewModel.setCurrentIndex(position)
                        }
                        if (viewModel.getPausedInfo()?.uiPosition != position) {
                            viewModel.clearPausedInfo()
                        }
                        if (isInHomeFeed() && position != 0) {
                            GlobalEventBus.post(HomeFeedInteracted)
                        }
                    }
                }
            )
            // Item pages all have the list's size, so content changes do not need a full relayout
            // of the list.
            setHasFixedSize(true)
        }
    }

    /**
     * The navigation icon follows three cases: the sheet is open → close icon; home feed with the
     * sheet closed → no icon; anywhere else → back arrow.
     */
    private fun updateToolbarIcons(visible: Boolean) {
        binding.toolbar.menu?.findItem(R.id.menu_favorite)?.isVisible = visible
        binding.toolbar.menu?.findItem(R.id.menu_share)?.isVisible = visible
        val navIcon = when {
            visible -> R.drawable.ic_icon_control_close_white
            isInHomeFeed() -> null
            else -> R.drawable.ic_icon_control_arrow_left_white
        }
        binding.toolbar.navigationIcon = navIcon?.let {
            ContextCompat.getDrawable(requireContext(), it)
        }
    }

    /**
     * The sheet is not shown once the fragment is detached. Playback pauses, and moreSheetShown
     * keeps it paused until onDismiss or a click clears the flag.
     */
    private fun showActionSheet(video: FeedVideoUiModel) {
        if (isDetached) {
            return
        }
        Analytics.getEventTrackers().track(VideoAnalyticsEvent.TapVideoOptionsEvent(viewModel.getFeedTypeOrUnknown().toSource()))
        pausePlayback()
        // A resume is only attempted while canUpdateUi holds, so a dismiss that arrives after the
        // view is gone does nothing.
        val onDismiss = {
            moreSheetShown = false
            if (canUpdateUi()) {
                postResumePlayback()
            }
        }
        // The sheet hands back its own video as the third argument. Some branches use that one and
        // others use the video the sheet was opened with.
        val onItemClicked = { clickedItem: ShareSection.ShareAction, dialog: ActionSheet, currentVideo: FeedVideoUiModel ->
            moreSheetShown = false
            when (clickedItem.id) {
                // Plain share targets pause the video and ask the view model for a link share. The
                // ShareReady effect then runs onShareReady. The rating helper is called on each
                // share, and its result is not used here.
                R.id.action_share_more,
                R.id.feed_share_email,
                R.id.feed_share_messenger,
                R.id.feed_share_sms,
                R.id.feed_share_twitter,
                R.id.feed_share_whatsapp -> {
                    ratingFlowHelper.shouldShowRatingDialog(LMAction.SHARE, false)
                    pausePlayback()
                    viewModel.shareAsLink(clickedItem, video)
                }
                // Add and remove both open the channel screen for logged-in, verified users. The
                // clicked id travels as "channels_action", so that screen knows which of the two
                // was chosen.
                R.id.feed_option_add -> requireLoginThen(Source.AddIxdenexToChannel) {
                    navigateToIxdenexChannels(video, clickedItem)
                }
                R.id.feed_option_clips -> openClipsCarousel(video)
                R.id.feed_option_copy_link -> {
                    Analytics.getEventTrackers().track(VideoAnalyticsEvent.CopyVideoLinkEvent(currentUserId(), currentVideo.videoId))
                    viewModel.copyAsLink(currentVideo.videoId)
                }
                // The delete confirmation is built by DeleteDialog. If that returns null, the
                // dialog builder receives Unit.
                R.id.feed_option_delete -> {
                    childFragmentManager.showCommonDialog { DeleteDialog(this@FeedFragment, currentVideo).invoke(this) ?: Unit }
                    pausePlayback()
                }
                R.id.feed_option_edit -> {
                    Analytics.getEventTrackers().track(VideoAnalyticsEvent.EditIxdenexInfoEvent(currentUserId(), video.videoId))
                    doWithActivityNavController { navController ->
                        navController.navigate(
                            R.id.action_global_edit_ixdenex,
                            RequestArgs.Builder().putExtra("video", video).build().toBundle()
                        )
                    }
                    dialog.dismiss()
                }
                // Passes the video's current isFavorite. The outcome comes back as
                // UpdatePrivacyStatusSuccess, whose status picks the added or removed toast.
                R.id.feed_option_favorite -> viewModel.postFavoriteIxdenex(currentVideo, currentVideo.isFavorite)
                R.id.feed_option_make_private -> {
                    childFragmentManager.showCommonDialog { MakePrivateDialog(this@FeedFragment, video).invoke(this) ?: Unit }
                    pausePlayback()
                }
                R.id.feed_option_make_public -> {
                    childFragmentManager.showCommonDialog { MakePublicDialog(this@FeedFragment, video).invoke(this) ?: Unit }
                    pausePlayback()
                }
                // A video with a template opens the template editor straight away. Otherwise the
                // view model prepares a draft, which comes back as StartEditorForRemix or as a
                // CommonErrorView failure.
                R.id.feed_option_remix -> {
                    Analytics.getEventTrackers().track(FeedVideoEvent.Remix(viewModel.getFeedTypeOrUnknown().toSource(), video))
                    val template = video.magicTemplate
                    if (template != null) {
                        requireContext().openTemplateEditorById(template.id)
                    } else {
                        viewModel.startRemix(video)
                    }
                }
                R.id.feed_option_remove -> requireLoginThen(Source.RemoveIxdenexFromChannel) {
                    navigateToIxdenexChannels(video, clickedItem)
                }
                // ReportSheetAction is passed as the block itself, so it runs only once login and
                // verification pass.
                R.id.feed_option_report -> requireLoginThen(Source.ReportIxdenex, ReportSheetAction(currentVideo, this@FeedFragment))
                // The download starts only after the storage permission is granted. Progress
                // arrives as DownloadPreparing effects, and that dialog does not pause playback.
                R.id.feed_option_save -> {
                    pausePlayback()
                    requestStoragePermission {
                        viewModel.requestDownload(FeedDownloadType.Normal, clickedItem, video)
                    }
                }
                // Both branches request a link share, so photo and video differ only in whether
                // playback is paused first.
                R.id.feed_share_facebook_feed -> {
                    ratingFlowHelper.shouldShowRatingDialog(LMAction.SHARE, false)
                    if (video.isPhoto) {
                        viewModel.shareAsLink(clickedItem, video)
                    } else {
                        pausePlayback()
                        viewModel.shareAsLink(clickedItem, video)
                    }
                }
                // Photos are shared as links. Videos pause and are downloaded as
                // FeedDownloadType.Share, so the file reaches the story target through ShareReady.
                R.id.feed_share_facebook_story -> {
                    ratingFlowHelper.shouldShowRatingDialog(LMAction.SHARE, false)
                    if (video.isPhoto) {
                        viewModel.shareAsLink(clickedItem, video)
                    } else {
                        pausePlayback()
                        viewModel.requestDownload(FeedDownloadType.Share, clickedItem, video)
                    }
                }
                // As with the story target, except that videos download without pausing here;
                // showShareProgress pauses once progress effects arrive.
                R.id.feed_share_instagram,
                R.id.feed_share_snapchat -> {
                    ratingFlowHelper.shouldShowRatingDialog(LMAction.SHARE, false)
                    if (currentVideo.isPhoto) {
                        viewModel.shareAsLink(clickedItem, video)
                    } else {
                        viewModel.requestDownload(FeedDownloadType.Share, clickedItem, video)
                    }
                }
                else -> {
                }
            }
        }
        // The flag is raised after show, so the playback gate sees the sheet from here on.
        FeedMoreActionSheet.show(requireContext(), childFragmentManager, video, onItemClicked, onDismiss)
        moreSheetShown = true
    }

    /**
     * Email verification is only checked inside MainLandingActivity. In other hosts, block runs
     * straight away.
     */
    private fun checkIfVerified(block: () -> Unit) {
        if (activity is MainLandingActivity) {
            checkEmailVerifiedThen { block() }
        } else {
            block()
        }
    }

    /**
     * Closes the download dialog before the "downloaded" message appears. Dismissing that message
     * does nothing more.
     */
    private fun showDownloaded() {
        progressDialog.dismiss(requireContext())
        showMessageDialog(message = getString(R.string.message_downloaded), onDismiss = { })
    }

    /**
     * The arguments are, in order: a provider for the toolbar's on-screen rectangle, an open hook
     * that pauses and shows the overlay, and a close hook. The close hook hides the overlay,
     * resumes playback and puts the keyboard mode back to adjust-resize.
     */
    private fun createFeedDetailSheet(): FeedDetailSheet =
        FeedDetailSheet(
            requireContext(),
            childFragmentManager,
            channelSourceId,
            viewModel.getFeedTypeOrUnknown(),
            {
                val rect = Rect()
                binding.toolbar.getGlobalVisibleRect(rect)
                rect
            },
            {
                pausePlayback()
                setSheetVisible(true)
            },
            {
                setSheetVisible(false)
                resumePlayback()
                activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        )

    /**
     * The rationale dialog hands both buttons to ConfirmDialogListener together with the retry
     * callback. Denial shows a message whose dismissal goes through postResumePlayback. Each
     * dialog is skipped once the fragment is no longer added.
     */
    private fun createPermissionHandler(): PermissionRequester =
        PermissionRequester(
            this,
            object : PermissionCallback {
                override fun showRationale(callback: PermissionRetryCallback) {
                    if (isAdded) {
                        displayConfirmationMessage(
                            "",
                            getString(R.string.message_access_ext_storage_rationale),
                            getString(R.string.label_button_ok),
                            getString(R.string.label_button_cancel),
                            onClickListener = ConfirmDialogListener(callback)
                        )
                    }
                }

                // The request's own listener runs the granted action.
                override fun onGranted() {
                }

                fun onBlocked() {
                    if (isAdded) {
                        showPermissionMessage(getString(R.string.message_access_ext_storage_blocked))
                    }
                }

                override fun onDenied() {
                    if (isAdded) {
                        showPermissionMessage(getString(R.string.message_access_ext_storage_denied))
                    }
                }
            },
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")
        )

    /**
     * Progress below 1 keeps the generic processing label. From 1 on, the rounded value fills
     * variant.progressText; for example, 37.6 shows as 38. pause is false, so a save does not stop
     * the video.
     */
    private fun showDownloadProgress(variant: FeedDownloadProgressDialog.Variant, progress: Float) {
        var text = getString(R.string.message_processing)
        if (progress >= 1.0f) {
            text = getString(variant.progressText, progress.roundToInt())
        }
        showProgress(variant, text, false)
    }

    /**
     * A three-item list sheet. The campaign and learn-more items clear superLikeSheetShown before
     * navigating. The suggestion item opens a feedback dialog and keeps the flag raised until that
     * dialog is dismissed.
     */
    private fun createSuperLikeActionSheet(): ActionSheet {
        val section = ShareSection()
        section.titleRes = R.string.label_more_info
        section.items = listOf(
            ShareSection.ShareAction(
                R.id.superlike_learn_more,
                title = R.string.label_whats_superlike
            ),
            ShareSection.ShareAction(
                R.id.superlike_about_campaign,
                title = R.string.label_about_campaign
            ),
            ShareSection.ShareAction(
                R.id.superlike_suggestion,
                title = R.string.label_leave_a_suggestion
            )
        )
        return ActionSheet.create(
            listOf(section),
            ActionSheet.Type.LIST,
            "superlikes_info_sheet",
            listener = object : ActionSheet.ActionSheetListener {
                override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
                    when (clickedItem.id) {
                        R.id.superlike_about_campaign -> {
                            superLikeSheetShown = false
                            doWithActivityNavController { navController ->
                                navController.navigate(R.id.action_global_superlike_campaign)
                            }
                        }
                        R.id.superlike_learn_more -> {
                            superLikeSheetShown = false
                            // The address is the base string followed by "superlike". For a
                            // logged-in user, "/?username=" and the username are appended.
                            var url = getString(R.string.scouted_url) + "superlike"
                            if (isLoggedIn()) {
                                url = url + "/?username=" + currentUser()?.username
                            }
                            Analytics.getEventTrackers().track(VideoFeedEvent.SuperLikeWebViewEvent(Source.SuperLikeWeb.BottomSheet))
                            doWithActivityNavController { navController ->
                                navController.navigate(
                                    R.id.action_global_web_view,
                                    RequestArgs.Builder().putExtra("url", url).build().toBundle()
                                )
                            }
                        }
                        R.id.superlike_suggestion -> {
                            val dialog1 = CommonFeedbackDialog.newInstance(
                                getString(R.string.label_leave_a_suggestion),
                                getString(R.string.label_submit),
                                getString(R.string.title_tell_us_more),
                                getString(R.string.hint_tell_us_more)
                            )
                            // Submitting posts with isRating false. The success effect then takes
                            // the thank-you-dialog path rather than the toast.
                            dialog1.setSubmitListener { message ->
                                showProgress()
                                viewModel.postFeedbackSuggestion(message.orEmpty(), false)
                            }
                            dialog1.setDismissListener {
                                superLikeSheetShown = false
                                postResumePlayback()
                            }
                            feedbackDialog = dialog1
                            superLikeSheetShown = true
                            feedbackDialog?.showIfAllowed(childFragmentManager)
                        }
                        else -> {
                        }
                    }
                }

                // Dismissing the sheet clears the flag and retries playback through the gated
                // path.
                override fun onDismissed() {
                    super.onDismissed()
                    superLikeSheetShown = false
                    postResumePlayback()
                }
            }
        )
    }

    /**
     * Request id 1000 goes with the verify screen. The activity's navigator handles the launch, so
     * nothing happens if the host is not a BaseIxdenexActivity.
     */
    private fun navigateToVerifyEmail() {
        navigateToActivity(SharedFragmentsMainActivity::class.java, RequestArgs.Builder().withRequestId(1000).build())
    }

    /**
     * Clears the helper's counters and writes a new "pref_period" value, restarting the rating
     * prompt's timing.
     */
    internal fun resetRatingPeriod() {
        ratingFlowHelper.resetCounters()
        AppPreferences.getInstance().newEditor().putLong("pref_period", DateUtils.millisAfterDays(0)).apply()
    }

    /**
     * The empty-feed view shows the icon and the no-project message, but hides the refresh button
     * that showEmptyState set up.
     */
    private fun showNoProjectError() {
        val errorView = binding.errorView
        errorView.actionView.hide()
        errorView.iconDisplay.show()
        errorView.messageLabel.text = getString(R.string.message_error_no_project)
        errorView.show()
    }

    /**
     * Dismissing the message goes through the gated resume.
     */
    private fun showPermissionMessage(message: String) {
        showMessageDialog(message = message, onDismiss = { postResumePlayback() })
    }

    /**
     * The title follows the video's state as passed in: a video that is not private gets the
     * public-change failure title. OK retries the same change, and any other choice resumes.
     */
    private fun showChangePrivacyFailed(video: FeedVideoUiModel, e: Throwable) {
        hideProgress()
        val title = if (!video.isPrivate) {
            getString(R.string.title_change_public_fail)
        } else {
            getString(R.string.title_change_private_fail)
        }
        displayConfirmationMessage(
            title,
            getString(R.string.message_change_privacy_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel),
            onClickListener = { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.changeIxdenexPrivacy(video)
                } else {
                    postResumePlayback()
                }
            }
        )
    }

    /**
     * OK retries the delete. Other buttons just close the dialog, and playback stays paused.
     */
    private fun onDeleteFailed(video: FeedVideoUiModel) {
        hideProgress()
        pausePlayback()
        displayConfirmationMessage(
            getString(R.string.title_delete_ixdenex_fail),
            getString(R.string.message_delete_ixdenex_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel),
            onClickListener = object : DataClickListener<String>(video.videoId) {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        viewModel.deleteIxdenex(video)
                    }
                }
            }
        )
    }

    /**
     * Closes the download dialog before showing the save failure. The throwable is not shown.
     */
    private fun showSaveFailed(e: Throwable) {
        progressDialog.dismiss(requireContext())
        showMessageDialog(message = getString(R.string.label_failed_to_save))
    }

    private fun showFollowFailed(userId: String, e: Throwable) {
        handleCommonErrors(e)
    }

    /**
     * Re-enables the favorite item. The icon and local liked flag are rolled back only when the
     * failed video is still the open currentVideo.
     */
    private fun showLikeFailed(video: FeedVideoUiModel, e: Throwable) {
        setFavoriteEnabled(true)
        handleCommonErrors(e)
        if (currentVideo?.videoId == video.videoId) {
            updateFavoriteIcon(false)
            currentVideo?.isLiked = false
        }
    }

    /**
     * True only when this fragment is hosted directly by HomeContentFeedFragment. That choice
     * changes back handling, toolbar icons and interaction events.
     */
    private fun isInHomeFeed(): Boolean = parentFragment is HomeContentFeedFragment

    /**
     * A BaseDomainException on an empty feed replaces the list with a refresh prompt. Not-found
     * errors get the removed-video message, and other errors get their mapped message. With items
     * already shown, the list stays and only the common error handling runs. Timeouts are tracked
     * either way.
     */
    private fun showLoadError(e: Throwable) {
        hideProgress()
        binding.refreshFeed.isRefreshing = false
        binding.errorView.hide()
        if (e is BaseDomainException) {
            if (e.code == ConnectionTimeoutException.code) {
                Analytics.getEventTrackers().track(AnalyticsEvent.ErrorRequestTimedOut(viewModel.getFeedTypeOrUnknown().toSource()))
            }
            if (feedAdapter.isAdapterEmpty) {
                val errorView = binding.errorView
                errorView.headerLabel.hide()
                errorView.iconDisplay.hide()
                errorView.actionView.show()
                errorView.actionView.setText(R.string.label_refresh)
                errorView.actionView.setBackgroundResource(R.drawable.bg_button_common_border_light)
                errorView.actionView.setTextColor(getColorCompat(R.color.white))
                errorView.actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                errorView.actionView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                errorView.actionView.layoutParams.height =
                    errorView.resources.getDimensionPixelSize(R.dimen.icon_mini_3)
                errorView.actionView.setOnClickListener {
                    viewModel.refreshFeed()
                }
                errorView.messageLabel.show()
                errorView.messageLabel.text =
                    if (e == NotFoundException.Unspecified || e == NotFoundException.Video) {
                        getString(R.string.message_removed_ixdenex)
                    } else {
                        getErrorMessageFor(e)
                    }
                errorView.messageLabel.setTextColor(getColorCompat(R.color.white))
                errorView.messageLabel.paintFlags =
                    errorView.messageLabel.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                errorView.show()
            } else {
                binding.errorView.hide()
                handleCommonErrors(e)
            }
        } else {
            handleCommonErrors(e)
        }
    }

    /**
     * Returns the current video's isSafeSensitive. It returns null for non-video items or when the
     * first visible position has no item, and canShowRating then ignores it.
     */
    private fun isCurrentItemPlayable(): Boolean? {
        var playable: Boolean? = null
        try {
            val layoutManager = binding.listIxdenexFeed.layoutManager as? LinearLayoutManager
            if (layoutManager != null) {
                val item: FeedItem? = feedAdapter.currentList[layoutManager.findFirstVisibleItemPosition()]
                (item as? FeedVideoUiModel)?.let {
                    playable = it.isSafeSensitive
                }
            }
        } catch (e: Throwable) {
            // The visible position may not map to an item; treat as unknown.
        }
        return playable
    }

    /**
     * Closes progress, shows the mapped error as a toast and resumes without the gate.
     */
    private fun showCopyLinkFailed(e: Throwable) {
        hideProgress()
        requireContext().showToast(getErrorMessageFor(e))
        resumePlayback()
    }

    /**
     * OK resends the report with the same reason, and any other choice goes through the gated
     * resume. Playback is paused while the dialog shows.
     */
    private fun showReportFailed(video: FeedVideoUiModel, reason: String, e: Throwable) {
        hideProgress()
        pausePlayback()
        displayConfirmationMessage(
            getString(R.string.title_report_ixdenex_fail),
            getString(R.string.message_report_ixdenex_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel),
            onClickListener = { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    viewModel.reportIxdenex(video, reason)
                } else {
                    postResumePlayback()
                }
            }
        )
    }

    /**
     * Matches by position: the nth ReportType constant takes the nth string of
     * R.array.report_types. The array must keep the enum's order and be at least as long as the
     * enum.
     */
    private fun getReportTypeLabel(type: ReportType): String =
        resources.getStringArray(R.array.report_types)[ReportType.values().indexOf(type)]

    private fun showSuperLikeFailed(video: FeedVideoUiModel, e: Throwable) {
        handleCommonErrors(e)
    }

    /**
     * Rolls the toolbar icon back to liked whatever video failed. currentVideo's flag is restored
     * only for the matching video.
     */
    private fun showUnlikeFailed(video: FeedVideoUiModel, e: Throwable) {
        setFavoriteEnabled(true)
        updateFavoriteIcon(true)
        if (currentVideo?.videoId == video.videoId) {
            currentVideo?.isLiked = true
        }
    }

    /**
     * A failure dialog with an image. Its dismissal does nothing more, so the feedback dialog
     * stays open for another try.
     */
    private fun showFeedbackSuggestionFailed(message: String, e: Throwable) {
        hideProgress()
        val dialog = CommonDialog.create(
            getString(R.string.label_oh_no),
            getString(R.string.message_feedback_suggestion_failed),
            getString(R.string.label_okay),
            image = R.drawable.ic_feedback_failed
        )
        dialog.setOnDismiss { }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Closes the feedback dialog before showing the thank-you dialog.
     */
    private fun showFeedbackSuggestionSuccess() {
        hideProgress()
        feedbackDialog?.dismiss()
        val dialog = CommonDialog.create(
            getString(R.string.title_thank_you_for_suggestion),
            getString(R.string.message_thank_you_for_suggestion),
            getString(R.string.label_okay),
            image = R.drawable.ic_leave_suggestion_success
        )
        dialog.setOnPrimaryAction { }
        dialog.showIfNeeded(childFragmentManager)
    }

    /**
     * Any action in the home feed first reports an interaction on the bus. Types that are not
     * listed fall through to the empty else.
     */
    private fun handleFeedActions(action: FeedAction) {
        if (isInHomeFeed()) {
            GlobalEventBus.post(HomeFeedInteracted)
        }
        when (action) {
            is FeedAction.PlayClicked -> {
                // Paused info has to be cleared first, or canShowRating would still refuse. The
                // resume is only tried while the fragment is resumed.
                viewModel.clearPausedInfo()
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    postResumePlayback()
                }
            }
            is FeedAction.PauseClicked -> {
                // Saves the snapped page and, for videos, the helper's position and duration as
                // paused info; photos store nulls. That info outlives view recreation and is fed
                // back into the new playback helper in onViewCreated. A failure is recorded and
                // the pause still happens.
                Analytics.getEventTrackers().track(VideoFeedEvent.PauseVideoEvent(viewModel.getFeedTypeOrUnknown().toSource(), (action.data as? FeedVideoUiModel)?.videoId))
                val isPhoto = (action.data as? FeedVideoUiModel)?.isPhoto == true
                try {
                    val position = snapHelper.getSnapPosition(binding.listIxdenexFeed)
                    val progress = if (!isPhoto) playbackHelper?.getCurrentPosition() else null
                    val duration = if (!isPhoto) playbackHelper?.getDuration() else null
                    viewModel.setPausedInfo(FeedPausedInfo(position, progress, duration))
                } catch (e: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
                pausePlayback()
            }
            is FeedAction.FollowUser -> requireLoginThen(Source.FollowUser) {
                val video = action.data
                viewModel.followUser(
                    video.owner.id,
                    video.owner.name,
                    video.videoId,
                    video.feedType,
                    video.owner.id,
                    video.recommendation
                )
            }
            is FeedAction.UserClicked -> {
                // Pauses before opening the owner's profile by name, so the video is not playing
                // behind the new screen.
                Analytics.getEventTrackers().track(UserActionEvent.PortraitClick(Source.Feed, action.data.owner.id))
                pausePlayback()
                doWithActivityNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder().putExtra("username", action.data.owner.name).build().toBundle()
                    )
                }
            }
            is FeedAction.ShareClicked -> showActionSheet(action.data)
            is FeedAction.MusicClicked -> {
                pausePlayback()
                // The type only changes which analytics event is sent. An icon tap and a music
                // link both open the song screen with result id 401.
                if (action.type == Type.UIComponent.Icon) {
                    Analytics.getEventTrackers().track(VideoFeedEvent.FeedMusicTapEvent(viewModel.getFeedTypeOrUnknown().toSource(), action.data))
                } else {
                    Analytics.getEventTrackers().track(AnalyticsEvent.MusicLinkClick(model = action.data))
                }
                doWithActivityNavController { navController ->
                    val builder = RequestArgs.Builder().putExtra("action_source", "feed")
                        .putExtra("source", viewModel.getFeedTypeOrUnknown().toSource())
                    val music = action.data.music
                    navController.navigate(
                        R.id.action_global_song_detail,
                        builder.putExtra("song_data", music?.id)
                            .putExtra("song_source", Draft.Metadata.SelectedMusicSource.FEED)
                            .putExtra("ixdenex_id", action.data.videoId)
                            .putExtra("detached_navigation", false)
                            .withResultId(401)
                            .build()
                            .toBundle()
                    )
                }
            }
            is FeedAction.RemixClicked -> {
                Analytics.getEventTrackers().track(FeedVideoEvent.Remix(viewModel.getFeedTypeOrUnknown().toSource(), action.data))
                viewModel.startRemix(action.data)
            }
            is FeedAction.HashtagClicked -> doWithActivityNavController { navController ->
                navController.navigate(
                    R.id.action_global_hashtag,
                    RequestArgs.Builder().putExtra("hashtag_name", action.hashtag).build().toBundle()
                )
            }
            is FeedAction.MentionClicked -> {
                pausePlayback()
                doWithActivityNavController { navController ->
                    navController.navigate(
                        R.id.action_global_user_profile,
                        RequestArgs.Builder().putExtra("username", action.mention).build().toBundle()
                    )
                }
            }
            is FeedAction.ToggleLike -> {
                // Goes through onToggleLike with the animation on. The rating prompt is considered
                // only when liking and only for a video owned by someone else.
                onToggleLike(action.data, action.isLiked, true)
                val userId = currentUserId()
                // The self-like check uses the liked video's owner.
                val ownerId = action.data.owner.id
                if (userId != ownerId && action.isLiked &&
                    ratingFlowHelper.shouldShowRatingDialog(LMAction.LIKE, false)
                ) {
                    showRatingView()
                }
            }
            is FeedAction.CommentClicked -> {
                Analytics.getEventTrackers().track(FeedVideoEvent.Comment(viewModel.getFeedTypeOrUnknown().toSource(), action.data))
                // Comments open the detail sheet on its first tab. The like count opens it on the
                // second tab.
                showPauseState(action.data, feedDetailSheet.getFirstTabIndex(), true)
            }
            is FeedAction.SuperLikeClicked -> {
                Analytics.getEventTrackers().track(VideoFeedEvent.SuperLikeAction.ClickSuperLikeEvent(action.data))
                requireLoginThen(Source.LikeIxdenex) {
                    // Without a context or a wallet entry the balance is 0. A positive balance
                    // animates the current holder and sends the super-like; otherwise a
                    // get-superlikes dialog opens and playback pauses.
                    val balance = context?.let { walletStore(it) }?.getBalance(WalletItem.SuperLike) ?: 0L
                    if (balance > 0L) {
                        val recyclerView = binding.listIxdenexFeed
                        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                            (recyclerView.findViewHolderForAdapterPosition(it.findFirstVisibleItemPosition()) as? FeedVideoViewHolder)
                                ?.showSuperLikeAnimation()
                        }
                        viewModel.superLikeIxdenex(action.data)
                    } else {
                        val dialog = CommonDialog.create(
                            getString(R.string.label_get_superlikes),
                            getString(R.string.message_get_superlikes),
                            getString(R.string.label_learn_more),
                            getString(R.string.label_close)
                        )
                        // Each way out clears superLikeSheetShown. Learn more opens the web
                        // action, while close and dismiss retry playback.
                        dialog.setOnPrimaryAction {
                            superLikeSheetShown = false
                            OpenSuperLikeWebAction(this@FeedFragment).invoke(this)
                        }
                        dialog.setOnSecondaryAction {
                            superLikeSheetShown = false
                            postResumePlayback()
                        }
                        dialog.setOnDismiss {
                            superLikeSheetShown = false
                            postResumePlayback()
                        }
                        dialog.showIfNeeded(childFragmentManager)
                        superLikeSheetShown = true
                        pausePlayback()
                    }
                }
            }
            is FeedAction.SuperLikeInfoClicked -> {
                pausePlayback()
                val sheet = createSuperLikeActionSheet()
                sheet.showIfNotShown(childFragmentManager)
                superLikeSheetShown = true
            }
            is FeedAction.LikeCountClicked -> showPauseState(action.data, feedDetailSheet.getSecondTabIndex(), true)
            is FeedAction.CampaignClicked -> {
                Analytics.getEventTrackers().track(AnalyticsEvent.VideoCampaignCTAClick(action.data, currentUserId()))
                // The deep link launches in the view's lifecycle scope.
                viewLifecycleOwner.lifecycleScope.launch {
                    deeplinkLauncher.launch(action.data.campaignBannerDeepLink)
                }
            }
            is FeedAction.ChannelClicked -> {
                // Without channels the tap does nothing.
                if (action.data.hasChannels) {
                    Analytics.getEventTrackers().track(
                        VideoFeedEvent.FeedChannelLinkClickEvent(viewModel.getFeedTypeOrUnknown().toSource(), channelSourceId, action.data)
                    )
                    pausePlayback()
                    doWithActivityNavController { navController ->
                        navController.navigate(
                            R.id.action_global_channel_detail,
                            RequestArgs.Builder().putExtra("video", action.data).build().toBundle()
                        )
                    }
                }
            }
            is FeedAction.FullScreenClicked -> {
                Analytics.getEventTrackers().track(
                    FeedVideoEvent.FullScreenOpened(
                        viewModel.getFeedTypeOrUnknown(),
                        viewModel.getFeedTypeOrUnknown().toSource(),
                        action.data.videoId
                    )
                )
                showFullScreenFeedDialog(action.data)
            }
            is FeedAction.ShowSensitive -> requireLoginThen(Source.ShowSensitive) {
                viewModel.openSensitiveCover(action.data.videoId)
                resumePlayback()
            }
            is FeedAction.SkipSensitive -> {
                // Moves to the item after the last visible one. With 10 items and index 3 showing,
                // it smooth-scrolls to 4. At index 9, position 10 is out of bounds, so the edge
                // effect fakes an upward drag instead.
                val layoutManager = binding.listIxdenexFeed.layoutManager as LinearLayoutManager
                val nextPosition = layoutManager.findLastVisibleItemPosition() + 1
                if (feedAdapter.isPositionOutOfBounds(nextPosition)) {
                    viewLifecycleOwner.lifecycleScope.launch {
                        edgeEffect.fakeDragUp(binding.listIxdenexFeed)
                    }
                } else {
                    binding.listIxdenexFeed.smoothScrollToPosition(nextPosition)
                }
            }
            is FeedAction.AdsClicked -> doWithActivityNavController { navController ->
                navController.navigate(
                    R.id.action_global_web_view,
                    RequestArgs.Builder().putExtra("url", action.ads).build().toBundle()
                )
            }
            is FeedAction.SponsorDeeplinkClicked -> deeplinkLauncher.launch(action.deeplink)
            is FeedAction.ShareAnimated -> viewModel.onShareAnimated(action.data)
            is FeedAction.OnUseTemplate -> {
                // The template id may be null here when the item has no template.
                Analytics.getEventTrackers().track(TemplateEvent.Used)
                requireContext().openTemplateEditorById(action.data.magicTemplate?.id)
            }
            else -> {
            }
        }
    }

    /**
     * The bundle carries the item's zero-based list index as "rank", the helper's playing state
     * and its current position as a string. On dismissal the returned position is sought for
     * videos only, and playback resumes. A second play-through refreshes the list item.
     */
    private fun showFullScreenFeedDialog(video: FeedVideoUiModel) {
        val bundle = RequestArgs.Builder().putExtra("video", video)
            .putExtra("rank", feedAdapter.currentList.indexOf(video).toString())
            .putExtra("autoPlay", playbackHelper?.isPlaying())
            .putExtra("progress", playbackHelper?.getCurrentPosition().toString())
            .putExtra("source", viewModel.getFeedTypeOrUnknown().toSource())
            .putExtra("channelSourceId", channelSourceId)
            .putExtra("channelSourceName", channelSourceName)
            .build()
            .toBundle()
        val fragment = FullScreenFeedDialogFragment()
        fragment.arguments = bundle
        fragment.dismissCallback = { position: Long ->
            fullScreenShown = false
            if (!video.isPhoto) {
                playbackHelper?.seek(position)
            }
            resumePlayback()
        }
        fragment.onPlayedTwice = {
            refreshCurrentItem()
        }
        fragment.show(childFragmentManager, null)
        fullScreenShown = true
        pausePlayback()
    }

    /**
     * Only Finished and Stopped states are handled. A stop tracks a view with the helper's current
     * position and duration, both 0 when there is no helper.
     */
    private fun handleFeedVideoState(state: FeedPlaybackState) {
        when (state) {
            is FeedPlaybackState.Finished -> if (canShowRating()) {
                checkIfVerified { }
            }
            is FeedPlaybackState.Stopped -> {
                val duration = playbackHelper?.getDuration() ?: 0
                val position = playbackHelper?.getCurrentPosition() ?: 0
                trackVideoView(state.data, position, duration, state.shouldTrackViewClip)
            }
            else -> {
            }
        }
    }

    /**
     * Re-enables the favorite item disabled by onToggleLike and logs the like with its channel,
     * source and template.
     */
    private fun onLiked(video: FeedVideoUiModel) {
        setFavoriteEnabled(true)
        Analytics.getEventTrackers().track(
            AnalyticsEvent.Like(
                video,
                channelSourceId,
                viewModel.getFeedTypeOrUnknown().toSource(),
                video.magicTemplate,
                currentUserId()
            )
        )
    }

    /**
     * Hides the shared dialog rather than dismissing it. The download paths call dismiss instead.
     */
    private fun hideProgress() {
        progressDialog.hide(requireContext())
    }

    /**
     * A null or blank text hides the progress label. Non-null text is still written, so "" hides
     * the label and clears it. By default the video pauses.
     */
    private fun showProgress(
        variant: FeedDownloadProgressDialog.Variant = FeedDownloadProgressDialog.Variant.Simple,
        text: String? = null,
        pause: Boolean = true
    ) {
        progressDialog.show(variant, requireContext())
        progressDialog.progressTextView?.visibility = if (!text.isNullOrBlank()) View.VISIBLE else View.GONE
        if (text != null) {
            progressDialog.setProgressText(text)
        }
        if (pause) {
            pausePlayback()
        }
    }

    /**
     * These flags only let content lay out behind the system bars. They do not hide the bars by
     * themselves.
     */
    private fun hideSystemBars() {
        binding.root.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * A Loading state shows the refresh spinner and hides any error view.
     */
    private fun showLoadErrorState() {
        binding.refreshFeed.isRefreshing = true
        binding.errorView.hide()
    }

    /**
     * Playback is allowed only while the fragment is added and every blocker is off: detail sheet
     * draggable, navigation loading, super-like, progress or more sheet showing, user pause saved,
     * full screen open, interests sheet showing. A known isPlayable value must also be true, while
     * null is ignored.
     */
    private fun canShowRating(): Boolean {
        val isLoading = NavigationLoadingState.value ?: false
        val isInterestedInSheetShowing =
            (requireActivity() as? MainLandingActivity)?.isInterestedInSheetShowing() == true
        val isPlayable = isCurrentItemPlayable()
        var canPlay = isAdded &&
                !feedDetailSheet.isDraggable() &&
                !isLoading &&
                !superLikeSheetShown &&
                !progressDialog.isShowing &&
                !moreSheetShown &&
                !viewModel.hasPausedInfo() &&
                !fullScreenShown &&
                !isInterestedInSheetShowing
        if (isPlayable != null) {
            canPlay = canPlay && isPlayable
        }
        return canPlay
    }

    /**
     * After the message is dismissed, an empty feed leaves the screen, passing requestId as the
     * result.
     */
    private fun showIxdenexDeleted(video: FeedVideoUiModel) {
        hideProgress()
        feedDetailSheet.collapse()
        Analytics.getEventTrackers().track(VideoAnalyticsEvent.DeleteIxdenexEvent(video))
        showMessageDialog(
            message = getString(R.string.message_deleted_ixdenex),
            onDismiss = {
                if (feedAdapter.isAdapterEmpty) {
                    handleBackNavigation(RequestArgs.Builder().withResultId(requestId).build())
                }
            }
        )
    }

    /**
     * Guarded with ?. because the menu may not be inflated yet.
     */
    private fun setFavoriteEnabled(enabled: Boolean) {
        binding.toolbar.menu?.findItem(R.id.menu_favorite)?.isEnabled = enabled
    }

    /**
     * Does nothing when the host is not a BaseIxdenexActivity or has no navigator.
     */
    private fun navigateToActivity(activityClass: Class<*>, params: RequestArgs) {
        (requireActivity() as? BaseIxdenexActivity<*, *>)?.navigator?.registerHandler(activityClass, params)
    }

    /**
     * A privacy change only closes progress and goes through the gated resume.
     */
    private fun onPrivacyChanged(video: FeedVideoUiModel) {
        hideProgress()
        postResumePlayback()
    }

    /**
     * Each feed clip is converted to Media and tagged as coming from the pause-state clips. The
     * list opens at index 0, with the feed type, video id and tag slugs passed as parameters.
     */
    private fun openClipsCarousel(video: FeedVideoUiModel) {
        val clips = ArrayList<Media>()
        for (clip in video.clips) {
            val media = clip.fromFeedClip()
            media.apiSource = Media.APISource.PAUSE_STATE_CLIPS
            clips.add(media)
        }
        openClipListFromActivity(
            activity,
            CarouselNavigationSource.IXDENEX_PAUSE_STATE_CLIPS,
            clips,
            0,
            params = mapOf(
                "clip_type" to ClipType.EXTERNAL.name,
                "feed_type" to viewModel.getFeedTypeOrUnknown(),
                "video_id" to video.videoId,
                "tags" to video.tagSet.map { it.slug }.toList()
            )
        )
    }

    /**
     * The toast names the report type mapped from the reason's slug. The pause runs 500 ms later
     * in the view's scope, so it is dropped if the view is destroyed first.
     */
    private fun showIxdenexReported(video: FeedVideoUiModel, reason: String) {
        hideProgress()
        feedDetailSheet.collapse()
        val message = getString(
            R.string.message_report_ixdenex_done,
            getReportTypeLabel(getTypeFromSlug(reason))
        )
        requireContext().showToast(message)
        Analytics.getEventTrackers().track(VideoAnalyticsEvent.ReportVideoEvent(video.owner.id, currentUser()?.id, video.videoId))
        viewLifecycleOwner.lifecycleScope.launch {
            delay(500L)
            pausePlayback()
        }
    }

    /**
     * Pauses, then opens the channel screen. The clicked action id says whether it is an add or a
     * remove.
     */
    internal fun navigateToIxdenexChannels(video: FeedVideoUiModel, clickedItem: ShareSection.ShareAction) {
        pausePlayback()
        doWithActivityNavController { navController ->
            navController.navigate(
                R.id.action_global_ixdenex_channel,
                RequestArgs.Builder().putExtra("feed_type", viewModel.getFeedTypeOrUnknown())
                    .putExtra("type", Type.ChannelExplore.AddToChannel)
                    .putExtra("video", video)
                    .putExtra("channels_action", clickedItem.id)
                    .build()
                    .toBundle()
            )
        }
    }

    private fun onSuperLiked(video: FeedVideoUiModel) {
        Analytics.getEventTrackers().track(VideoFeedEvent.SuperLikeAction.SuperLikeSuccessEvent(video))
    }

    /**
     * An open sheet is collapsed first. Outside the home feed the back stack is popped, and if
     * nothing was popped the activity finishes, setting a result unless the id is 32767. It
     * returns false only for the home feed with the sheet closed, leaving the back press to
     * others.
     */
    private fun handleBackNavigation(params: RequestArgs? = null): Boolean {
        var handled = true
        if (feedDetailSheet.isDraggable()) {
            resumePlayback()
            feedDetailSheet.collapse()
        } else if (!isInHomeFeed()) {
            if (!findNavController().popBackStack()) {
                // 32767 means no result code was requested by the caller.
                if (params != null && params.resultId != 32767) {
                    val extras = params.extras
                    if (extras.isEmpty()) {
                        // A request with no extras sets only the result code. Otherwise the extras
                        // travel in a new Intent.
                        requireActivity().setResult(params.resultId)
                    } else {
                        val activity: Activity = requireActivity()
                        val intent = Intent()
                        intent.putExtras(extras.toBundle())
                        activity.setResult(params.resultId, intent)
                    }
                }
                requireActivity().finish()
            }
            if (viewModel.getFeedTypeOrUnknown() == FeedType.PROFILE) {
                if (viewModel.getFeedContentTagOrEmpty() == currentUser()?.username && isReturningToProfile) {
                    viewModel.notificationPermissionManager.handleTrigger(Trigger.UserIsAtOwnProfileComeBackFromOwnFeed)
                }
            }
        } else {
            handled = false
        }
        return handled
    }

    /**
     * A successful load re-enables or disables load-more from hasNextPage, clears spinner,
     * progress and error, and submits the list. An empty list shows the no-project view. A
     * non-empty one may open the share sheet once and restore a saved scroll position.
     */
    private fun onFeedLoaded(state: FeedUiModel) {
        val enableLoad = state.hasNextPage
        val data = state.ixdenexList
        val isEmpty = data.isEmpty()
        binding.listIxdenexFeed.enableLoadMore = enableLoad
        binding.refreshFeed.isRefreshing = false
        hideProgress()
        binding.errorView.hide()
        feedAdapter.submitList(data)
        if (isEmpty) {
            showNoProjectError()
        } else {
            if (showShareAfterLoad) {
                showShareAfterLoad = false
                // When the last item is not a video the method returns here, so the saved list
                // position is not restored on this load.
                val model = data.lastOrNull() as? FeedVideoUiModel ?: return
                showActionSheet(model)
            }
            // The position saved in onPause is used once and then cleared.
            viewModel.getListPosition()?.let { position ->
                binding.listIxdenexFeed.scrollToPosition(position)
                viewModel.setListPosition(null)
            }
        }
    }

    /**
     * currentVideo is updated even when showSheet is false. The sheet opens in the view's scope
     * because showVideo is launched as a coroutine.
     */
    private fun showPauseState(video: FeedVideoUiModel, preSelectedTabIndex: Int, showSheet: Boolean) {
        currentVideo = video
        if (showSheet) {
            viewLifecycleOwner.lifecycleScope.launch {
                feedDetailSheet.showVideo(preSelectedTabIndex, video)
            }
        }
    }

    private fun showDownloadFailed(e: Throwable) {
        progressDialog.dismiss(requireContext())
        handleCommonErrors(e)
    }

    /**
     * The rating dialog is Compose content. Its load state starts Idle, and the shown count is
     * read from preferences, 0 when absent.
     */
    private fun showRatingView() {
        binding.ratingDialog.setContent {
            val ratingState = remember { mutableStateOf(LoadStateHolder(LoadState.Idle)) }
            val shownTime = AppPreferences.getInstance().preferences.getInt("pref_rating_dialog_shown_time", 0)
            MaterialTheme {
                RatingDialogContent(ratingState, shownTime, this@FeedFragment).invoke()
            }
        }
    }

    /**
     * The target state is computed from the current flag. After the login check the icon and local
     * flag flip before the server answers. The failure effects roll them back, and liking also
     * refreshes the current item.
     */
    private fun toggleLike() {
        val video = currentVideo
        if (video != null) {
            val isLike = !video.isLiked
            requireLoginThen(Source.LikeIxdenex) {
                updateFavoriteIcon(isLike)
                onToggleLike(video, isLike, false)
                video.isLiked = isLike
                if (isLike) {
                    refreshCurrentItem()
                }
            }
        }
    }

    /**
     * The clip label is a random UUID, and only the url text matters. The copy is confirmed with a
     * toast and playback resumes without the gate.
     */
    private fun copyToClipboard(url: String) {
        hideProgress()
        val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText(UUID.randomUUID().toString(), url))
        val message = getString(R.string.label_share_copy_clipboard)
        requireContext().showToast(message)
        resumePlayback()
    }

    /**
     * Toolbar back uses the same path as a deleted empty feed, passing requestId so the caller can
     * receive a result.
     */
    private fun navigateBack() {
        handleBackNavigation(RequestArgs.Builder().withResultId(requestId).build())
    }

    private fun onUnliked(video: FeedVideoUiModel) {
        setFavoriteEnabled(true)
        Analytics.getEventTrackers().track(AnalyticsEvent.UnlikeVideo(video.videoId, viewModel.getFeedTypeOrUnknown().toSource()))
    }

    /**
     * Does nothing until a detail sheet has set currentVideo.
     */
    private fun onMoreClicked() {
        val video = currentVideo
        if (video != null) {
            showActionSheet(video)
        }
    }

    /**
     * Follow success is only tracked. The source is always the user-profile follow action,
     * whatever screen the follow came from.
     */
    private fun trackFollow(userId: String, feedType: String, videoId: String, recommendation: Recommendation?) {
        Analytics.getEventTrackers().track(
            UserActionEvent.Follow(userId, Source.FollowAction.UserProfile, feedType, videoId, recommendation)
        )
    }

    /**
     * Same label rule as showDownloadProgress, but this one pauses the video while the share file
     * is prepared.
     */
    private fun showShareProgress(variant: FeedDownloadProgressDialog.Variant, progress: Float) {
        var text = getString(R.string.message_processing)
        if (progress >= 1.0f) {
            text = getString(variant.progressText, progress.roundToInt())
        }
        showProgress(variant, text)
    }

    /**
     * The dialog appears only when an email is known and marked unverified. Both of its buttons
     * run block, so verification never stops the action.
     */
    private fun checkEmailVerifiedThen(block: () -> Unit) {
        val email = currentUser()?.email
        val isVerified = currentUser()?.isEmailVerified
        if (email != null && isVerified == false) {
            val dialog = EmailVerificationDialogs.createEmailVerificationDialog(requireContext(), email)
                .setPositiveButton(getString(R.string.label_okay)) { block() }
                .setNegativeButton(getString(R.string.label_cancel)) { block() }
                .build()
            dialog.showIfNeeded(childFragmentManager)
        } else {
            block()
        }
    }

    /**
     * The progress dialog closes, the current holder is marked shared, the attachment is handed to
     * the share helper and the share is tracked.
     */
    private fun onShareReady(item: ShareSection.ShareAction, video: FeedVideoUiModel, attachment: FeedAttachment) {
        progressDialog.dismiss(requireContext())
        markCurrentItemShared()
        shareFeedHelper.share(item, attachment)
        Analytics.getEventTrackers().track(
            AnalyticsEvent.ShareVideo(
                item.id,
                viewModel.getFeedTypeOrUnknown().toSource(),
                video.videoId,
                video.music?.id,
                video.superLikeable,
                video.recommendation
            )
        )
    }

    /**
     * Only a return from the like flow refreshes the item. Any other source is ignored.
     */
    private fun onLikeSourceResult(source: Source?) {
        if (source == Source.LikeIxdenex) {
            refreshCurrentItem()
        }
    }

    /**
     * The favorite item stays disabled until a liked, unliked or failure effect re-enables it. The
     * like animation plays only when liking with showAnim set.
     */
    private fun onToggleLike(video: FeedVideoUiModel, isLiked: Boolean, showAnim: Boolean) {
        requireLoginThen(Source.LikeIxdenex) {
            setFavoriteEnabled(false)
            if (isLiked) {
                if (showAnim) {
                    val recyclerView = binding.listIxdenexFeed
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                        (recyclerView.findViewHolderForAdapterPosition(it.findFirstVisibleItemPosition()) as? FeedVideoViewHolder)
                            ?.showLikeAnimation()
                    }
                }
                viewModel.likeIxdenex(video)
            } else {
                viewModel.unlikeIxdenex(video)
            }
        }
    }

    /**
     * Three sources drive the UI: one-time FeedEffect events, the general error stream and the
     * load-state LiveData. The global navigation-loading state is added at the end. All observers
     * follow the view lifecycle.
     */
    private fun subscribeObservers() {
        viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver<FeedEffect> { effect ->
            when (effect) {
                is FeedEffect.Retry -> showProgress()
                is FeedEffect.Dismiss -> progressDialog.dismiss(requireContext())
                is FeedEffect.CommonErrorView -> {
                    hideProgress()
                    // A failure to prepare a remix gets its own dialog. Other errors go to the
                    // common handler.
                    if (effect.throwable is EditorException.FailedToPrepare) {
                        val dialog = CommonDialog.create(
                            getString(R.string.label_sorry),
                            getString(R.string.message_fail_to_remix),
                            getString(R.string.label_okay)
                        )
                        dialog.showIfNeeded(childFragmentManager)
                    } else {
                        handleCommonErrors(effect.throwable)
                    }
                }
                is FeedEffect.ShowSuperLikedIxdenex -> onSuperLiked(effect.video)
                is FeedEffect.ShowFailedToSuperLikeIxdenex -> showSuperLikeFailed(effect.video, effect.throwable)
                is FeedEffect.ShowLikedIxdenex -> onLiked(effect.video)
                is FeedEffect.ShowFailedToLikeIxdenex -> showLikeFailed(effect.video, effect.throwable)
                is FeedEffect.ShowUnlikedIxdenex -> onUnliked(effect.video)
                is FeedEffect.ShowFailedToUnlikeIxdenex -> showUnlikeFailed(effect.video, effect.throwable)
                is FeedEffect.SharePreparing -> showShareProgress(effect.variant, effect.progress)
                is FeedEffect.ShareReady -> onShareReady(
                    effect.clickedItem,
                    effect.video,
                    effect.shareType
                )
                is FeedEffect.ShareFailed -> showDownloadFailed(effect.throwable)
                is FeedEffect.DownloadPreparing -> showDownloadProgress(effect.variant, effect.progress)
                is FeedEffect.DownloadReady -> showDownloaded()
                is FeedEffect.DownloadFailed -> showSaveFailed(effect.throwable)
                is FeedEffect.ShowShareableCopyLink -> copyToClipboard(effect.url)
                is FeedEffect.ShowFailedToLoadShareableLink -> showCopyLinkFailed(effect.throwable)
                is FeedEffect.ShowChangedIxdenexPrivacy -> onPrivacyChanged(effect.video)
                is FeedEffect.ShowFailedToChangeIxdenexPrivacy -> showChangePrivacyFailed(effect.video, effect.throwable)
                is FeedEffect.ShowDeletedIxdenex -> showIxdenexDeleted(effect.feedVideo)
                is FeedEffect.ShowFailedToDeleteIxdenex -> onDeleteFailed(effect.feedVideo)
                is FeedEffect.ShowUserFollowed -> trackFollow(
                    effect.feedOwnerId,
                    effect.feedType,
                    effect.videoId,
                    effect.recommendation
                )
                is FeedEffect.ShowFailedToFollowUser -> showFollowFailed(effect.videoId, effect.throwable)
                is FeedEffect.ShowReportedIxdenex -> showIxdenexReported(effect.video, effect.reason)
                is FeedEffect.ShowFailedToReportIxdenex -> showReportFailed(effect.video, effect.reason, effect.throwable)
                is FeedEffect.ShowFeedbackSuggestionSuccess -> {
                    hideProgress()
                    // A rating feedback gives a toast, while a suggestion closes its dialog and
                    // shows the thank-you dialog.
                    if (effect.isRating) {
                        Analytics.getEventTrackers().track(RatingEvent.FeedbackSubmittedNotificationPopUp)
                        requireContext().showToast(getString(R.string.feedback_submitted))
                    } else {
                        showFeedbackSuggestionSuccess()
                    }
                }
                is FeedEffect.ShowFeedbackSuggestionFailed -> showFeedbackSuggestionFailed(effect.text, effect.throwable)
                is FeedEffect.StartEditorForRemix -> {
                    hideProgress()
                    requireContext().startEditorActivity(
                        bundleOf("draft" to effect.draft, "from_remix" to true)
                    )
                }
                FeedEffect.Back -> navigateBack()
                is FeedEffect.PlayPauseVideo -> if (!effect.playVideo) {
                    pausePlayback()
                } else {
                    resumePlayback()
                }
                is FeedEffect.UpdatePrivacyStatusSuccess -> {
                    // Replacing currentVideo with the updated copy keeps the favorite state
                    // current for the next action-sheet use.
                    currentVideo = effect.video
                    dismissProgressDialog()
                    resumePlayback()
                    if (effect.status) {
                        requireContext().showToast(resources.getString(R.string.message_added_favorite))
                        Analytics.getEventTrackers().track(AnalyticsEvent.FavoriteIxdenex)
                    } else {
                        requireContext().showToast(resources.getString(R.string.message_removed_favorite))
                        Analytics.getEventTrackers().track(AnalyticsEvent.UnfavoriteIxdenex)
                    }
                }
                else -> {
                }
            }
        })
        // Errors the view model reports outside FeedEffect close progress before the common
        // handling.
        connectErrorEventFrom(viewModel) { throwable, _ ->
            hideProgress()
            handleCommonErrors(throwable)
        }
        // Loading shows the spinner, success loads the list and failure shows the error. Empty and
        // other states change nothing.
        viewModel.getUiStateLiveData().observe(viewLifecycleOwner) { state ->
            when (state) {
                is Loading<*> -> showLoadErrorState()
                is Success<*> -> onFeedLoaded(state.data)
                is Fail<*> -> showLoadError(state.error)
                Empty -> {
                }
                else -> {
                }
            }
        }
        NavigationLoadingState.observe(viewLifecycleOwner) { onNavigationStateChanged(it) }
    }

    /**
     * setupFeedList must run before anything touches feedAdapter or snapHelper, and
     * feedDetailSheet is bound to its view here on first use. The back-press callback fires the
     * own-profile trigger for PROFILE feeds and then runs handleBackNavigation.
     */
    fun initializeViews() {
        hideSystemBars()
        binding.appBar.applySystemWindowInsetsMargin(applyTop = true)
        binding.errorView.applySystemWindowInsetsMargin(applyTop = true)
        val progressOffset = resources.getDimensionPixelSize(R.dimen.margin_42dp)
        // The spinner starts at the margin_42dp size in pixels and ends at twice that. For
        // example, a 126 px offset ends at 252 px.
        binding.refreshFeed.setProgressViewOffset(true, progressOffset, progressOffset * 2)
        setupFeedList()
        prepareToolbar()
        showEmptyState()
        feedDetailSheet.bind(binding.feedDetail)
        setResultListeners()
        val activity: FragmentActivity = requireActivity()
        activity.registerBackPressCallback(getActivity(), viewLifecycleOwner, findNavController()) {
            if (viewModel.getFeedTypeOrUnknown() == FeedType.PROFILE) {
                if (viewModel.getFeedContentTagOrEmpty() == currentUser()?.username && isReturningToProfile) {
                    viewModel.notificationPermissionManager.handleTrigger(Trigger.UserIsAtOwnProfileComeBackFromOwnFeed)
                }
            }
            handleBackNavigation()
        }
    }

    /**
     * The share helper sees every result first. For request 100, a missing comment count reads as
     * -1 and is skipped, while 0 is applied. Requests 102 and 103 reload the feed and re-enable
     * the error view's refresh button.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareFeedHelper.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (data != null) {
                val videoId = data.getStringExtra("feed_video_id") ?: ""
                val count = data.getIntExtra("comment_count", -1)
                if (count > -1) {
                    viewModel.updateCommentCount(videoId, count.toLong())
                }
            }
        } else if (requestCode == 102 || requestCode == 103) {
            viewModel.refreshFeed()
            binding.errorView.actionView.isEnabled = true
        }
    }

    /**
     * The feed type comes from an ordinal, PROFILE_ITEM when absent, and an ordinal outside the
     * enum throws. "content" falls back to "video_id". "override_full_screen" is parsed with
     * toBoolean, so "TRUE" gives true, "yes" gives false and absence gives true. A FEATURED feed
     * starts the first-install notification flow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        feedSystemBarHandler.init(requireActivity(), lifecycle)
        arguments?.let {
            val type = FeedType.values()[it.getInt("feed_type", FeedType.PROFILE_ITEM.ordinal)]
            val ixdenexId = it.getString("ixdenex_id")
            val content = it.getString("content") ?: it.getString("video_id")
            channelSourceId = it.getString("channel_id")
            channelSourceName = it.getString("channel_name")
            showShareAfterLoad = it.getBoolean("show_share_after_load", false)
            val pageUrl = it.getString("page_url")
            overrideFullScreen = it.getString("override_full_screen", null)?.toBoolean() ?: true
            viewModel.setIxdenexMeta(content, type, ixdenexId, pageUrl, isInHomeFeed(), overrideFullScreen)
        }
        if (viewModel.getFeedTypeOrUnknown() == FeedType.FEATURED) {
            viewModel.notificationPermissionManager.handleTrigger(Trigger.FirstTimeInstall)
            viewModel.sendNotificationPermissionState()
        }
    }

    /**
     * The current holder is released while binding is still valid, before the base class tears the
     * view down. The detail sheet is released afterwards.
     */
    override fun onDestroyView() {
        val recyclerView = binding.listIxdenexFeed
        (recyclerView.layoutManager as? LinearLayoutManager)?.let {
            (recyclerView.findViewHolderForAdapterPosition(it.findFirstVisibleItemPosition()) as? FeedVideoViewHolder)
                ?.release()
        }
        super.onDestroyView()
        feedDetailSheet.release()
    }

    /**
     * A position is saved only while the list is still moving, so the page being snapped to is the
     * one the next onFeedLoaded scrolls to.
     */
    override fun onPause() {
        super.onPause()
        val scrollState = binding.listIxdenexFeed.scrollState
        if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            viewModel.setListPosition(snapHelper.getSnapPosition(binding.listIxdenexFeed))
        }
    }

    /**
     * The rating view appears when the helper allows it or when the in-app review flag is set.
     * Share icons then refresh their reload state.
     */
    override fun onResume() {
        super.onResume()
        val inAppReview = AppPreferences.getSharedPreferences().getBoolean("in-app-review-key", false)
        if (ratingFlowHelper.shouldShowRatingDialog(showRating = true) || inAppReview) {
            showRatingView()
        }
        viewModel.updateAllSharedIconReloadState()
    }

    /**
     * Tells a host that listens that the feed became visible, after the base onStart.
     */
    override fun onStart() {
        super.onStart()
        (requireActivity() as? OnVisibilityChangedListener)?.onVisibilityChanged(true)
    }

    /**
     * The host hears about the hidden state before the base class stops.
     */
    override fun onStop() {
        (requireActivity() as? OnVisibilityChangedListener)?.onVisibilityChanged(false)
        super.onStop()
    }

    /**
     * The playback helper is built first, seeded with any saved pause progress and duration and
     * gated by canShowRating. Views are wired next and observers last, so the first data reaches a
     * ready adapter and list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pausedInfo = viewModel.getPausedInfo()
        playbackHelper = RecyclerPlaybackHelperImpl(
            requireContext(),
            binding.listIxdenexFeed,
            viewLifecycleOwner,
            pausedInfo?.playbackProgress,
            viewModel.getPausedInfo()?.playbackDuration
        ) {
            canShowRating()
        }
        initializeViews()
        subscribeObservers()
    }

    companion object

    /**
     * The result is the Source the returned intent carries back, else the Source passed to the
     * last createIntent on this instance, whatever the result code. That includes a cancelled
     * login. It is null only if neither is there.
     */
    class SocialLandingContract : ActivityResultContract<Source, Source?>() {
        /**
         * A plain field, so a contract recreated with the fragment starts at null again.
         */
        private var source: Source? = null

        /**
         * The login screen is told not to send back navigation to the main landing, so finishing
         * it returns here.
         */
        override fun createIntent(context: Context, input: Source): Intent {
            source = input
            return SocialLandingActivity.createIntent(context, source = input, doesBackNavigateToMainLanding = false)
        }

        /**
         * resultCode is ignored, so callers learn which flow was launched, not whether the user
         * logged in.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Source? = intent?.getParcelableExtra("source") ?: source
    }
}
