/*
 * Shows one channel screen: a header with image, name, category, member strip, description and
 * membership button, a four-page pager with tabs, a live-stream surface and a bottom action bar,
 * plus a more/share action sheet. Data flows from ChannelMainViewModel and ChannelMusicViewModel
 * LiveData into observers registered in onViewCreated. User actions go back to those view models
 * or into navigation through the activity's nav controller. Each onResume shows the loading dialog
 * and forces a channel refetch; onChannelLoaded or an error event closes the dialog again. The
 * loaded channel is stored as a tag on the more button, and the action sheet reads it from there,
 * so the sheet opens only after a channel has been shown.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.getStringByResourceName
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.HighlightLinkMovementMethod
import com.ixdenex.android.app.ui.common.util.disableView
import com.ixdenex.android.app.ui.common.util.enableView
import com.ixdenex.android.app.ui.common.util.disableViewDimmed
import com.ixdenex.android.app.ui.common.util.setOnClick as setOnClickAction
import com.ixdenex.android.app.ui.common.util.setNavigationOnSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.isVisible
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.deeplink.AppDeepLinkRouter
import com.ixdenex.android.app.ui.screen.channels.main.livestream.ChannelLiveStreamPlayer
import com.ixdenex.android.app.ui.screen.channels.main.music.ChannelMusicEvent
import com.ixdenex.android.app.ui.screen.channels.main.music.ChannelMusicViewModel
import com.ixdenex.android.app.ui.screen.channels.main.music.MusicPlayerAction
import com.ixdenex.android.app.ui.screen.channels.main.post.create.CreateChannelPostContract
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.observeNavigationResult
import com.ixdenex.android.app.ui.screen.selectclips.SelectVideoActivity
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.NumberUtils
import com.ixdenex.android.app.util.UserAuth
import com.ixdenex.android.app.util.ui.addBackPressedCallback
import com.ixdenex.android.app.util.ui.copyToClipboard
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.social.channels.ChannelPost
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.channels.membership
import com.ixdenex.android.domain.entity.social.feed.FeedType
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexInfo
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.player.LifecycleAwareAudioPlayer
import com.ixdenex.android.player.createPreviewSource
import app.ui.binding.ChannelMainBinding
import app.base.Directions
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import app.event2.OneTimeEventObserver
import app.user.currentUserId
import sharesheet.ShareSection
import app.util.shareTo
import social.nav.SocialNavigator
import app.analytics.events.ChannelEvent

/**
 * Hilt injects this fragment's dependencies; bindingInflater ties it to ChannelMainBinding.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelMainFragment : Hilt_ChannelMainFragment<ChannelMainBinding>() {

    /**
     * Adapter for the member strip; the width provider and click handler are built around this
     * fragment. Because it is lazy on the fragment, it is created on first use in initializeViews
     * and then kept across view recreations.
     */
    private val memberListAdapter by lazy {
        MemberListAdapter(
            widthProvider = MemberListWidthProvider(this),
            onClick = MemberSelectedHandler(this)
        )
    }
    private val pagerAdapter by lazy { ChannelPagerAdapter(this) }
    /**
     * Both view models are scoped to this fragment, so they outlive view recreation along with the
     * state they hold.
     */
    internal val channelViewModel: ChannelMainViewModel by viewModels()
    internal val musicViewModel by viewModels<ChannelMusicViewModel>()
    /**
     * Created on first access because requireContext() fails before the fragment is attached. It
     * is bound to the fragment lifecycle, not the view lifecycle, so one player serves every view
     * the fragment creates.
     */
    internal val audioPlayer by lazy {
        LifecycleAwareAudioPlayer(
            lifecycle = lifecycle,
            context = requireContext(),
            2
        )
    }
    /**
     * Buffering, playback and error callbacks are action objects built around this fragment. The
     * first access comes from the surface callback or from onLiveStreamInfo, both after attach,
     * which requireContext() needs.
     */
    private val liveStreamPlayer by lazy {
        ChannelLiveStreamPlayer(
            context = requireContext(),
            lifecycle = lifecycle,
            onLiveStreamBuffering = ShowProgressAction(this),
            onLiveStreamPlayback = HideProgressAction(this),
            onLiveStreamError = PlayerErrorAction(this)
        )
    }
    /**
     * Launchers are field initializers because the Activity Result API requires registration
     * before the fragment is started. onPostCreated handles the returned post, including null.
     */
    private val createPostLauncher =
        registerForActivityResult(CreateChannelPostContract()) { post -> onPostCreated(post) }
    /**
     * Whatever the share activity returns, the music view model is asked to resume.
     */
    internal val resumeLauncher = registerForActivityResult(ShareTextContract()) {
        musicViewModel.resume()
    }
    /**
     * Passed to the coroutines that start audio playback, so a failure there reaches this handler
     * instead of the lifecycle scope's default handling.
     */
    private val exceptionHandler = CoroutineErrorHandler(this)
    private val deeplinkDelegate by lazy { AppDeepLinkRouter() }
    /**
     * Any returned Intent, including null, goes to the router together with the host activity.
     */
    internal val deeplinkLauncher = registerForActivityResult(DeeplinkResultContract()) {
        onDeeplinkResult(it)
    }
    /**
     * Supplies channelId, source, tab and postId; read from onCreate onward.
     */
    private val navArgs: ChannelMainFragmentArgs by navArgs()
    /**
     * Index of the selected pager page. It is set by the page callback and by handlePostDeeplink,
     * and reapplied on every onResume.
     */
    private var currentTab = 0
    /**
     * Wall-clock time of the latest onStart; sent as the session start in onStop.
     */
    private var startTimeMillis = 0L
    /**
     * True until the first non-null channel arrives. Only that first load applies navArgs.tab, so
     * later refreshes keep the page the user chose.
     */
    private var isFirstLoad = true

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChannelMainBinding
        get() = ChannelMainBinding::inflate

    /** The view binding for this package's helper actions (binding itself is protected). */
    internal val mainBinding: ChannelMainBinding get() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so a post deeplink can set currentTab before onResume first
        // applies it.
        handlePostDeeplink()
    }

    private fun onDeeplinkResult(data: Intent?) {
        deeplinkDelegate.dispatchFrom(requireActivity(), data)
    }

    override fun onDestroyView() {
        // Clearing the adapter before super lets the pager release the adapter and its pages. The
        // fragment and its lazy pagerAdapter outlive the view.
        binding.viewPager.adapter = null
        // A loading dialog shown in onResume may still be up; closing it here keeps it from
        // outliving the view.
        dismissProgressDialog()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The pager does not save its own state, so the page is restored from currentTab without
        // animation.
        binding.viewPager.setCurrentItem(currentTab, false)
        // Every resume shows the loading dialog and refetches with forceRefresh. onChannelLoaded,
        // onRefreshError or another event branch dismisses it.
        displayLoadingDialog()
        channelViewModel.fetchChannelDetails(forceRefresh = true)
    }

    override fun onStart() {
        super.onStart()
        // A failure while recording the time goes to Crashlytics, and the lifecycle continues.
        try {
            startTimeMillis = System.currentTimeMillis()
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Sends one session event per start/stop pair, using the time stored in onStart and
            // the channel held by the view model. Anything thrown while building or tracking the
            // event is recorded to Crashlytics instead of escaping onStop.
            Analytics.getEventTrackers().track(
                ChannelEvent.SessionDuration(
                    channelId = channelViewModel.requireChannel().id,
                    channelOwnerId = channelViewModel.requireChannel().ownerId,
                    source = navArgs.source,
                    startTime = startTimeMillis,
                    userId = currentUserId()
                )
            )
        } catch (t: Throwable) {
            FirebaseCrashlytics.getInstance().recordException(t)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views and listeners are set up before the observers. The observers use
        // viewLifecycleOwner, so they are dropped with the view and added again for each new view.
        initializeViews()
        initObservers()
        // Back press takes the same path as the toolbar navigation icon.
        addBackPressedCallback {
            popBack()
        }
    }

    private fun initObservers() {
        // A fragment result under this key closes the loading dialog and pops this screen off the
        // fragment's nav controller.
        setFragmentResultListener("1280") { _, _ ->
            dismissProgressDialog()
            findNavController().popBackStack()
        }
        // A following flag returned from the creator screen is passed to the channel view model.
        observeNavigationResult(
            key = "result_creator_following"
        ) { following: Boolean ->
            channelViewModel.setFollowing(following)
        }
        // One-time music events drive the audio player; only PlaybackChanged is acted on and every
        // other event is ignored.
        musicViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver<ChannelMusicEvent> {
                when (it) {
                    is ChannelMusicEvent.PlaybackChanged -> when (val action = it.event) {
                        is MusicPlayerAction.Play -> {
                            // Play builds a preview source from the media and starts it in a
                            // coroutine, because playSuspend suspends; exceptionHandler receives
                            // any failure.
                            lifecycleScope.launch(exceptionHandler) {
                                audioPlayer.playSuspend(action.media.createPreviewSource())
                            }
                        }
                        is MusicPlayerAction.Resume -> {
                            // Resume restarts the player's current source without building a new
                            // one.
                            lifecycleScope.launch(exceptionHandler) {
                                audioPlayer.play()
                            }
                        }
                        is MusicPlayerAction.Stop -> audioPlayer.pause()
                        is MusicPlayerAction.Pause -> audioPlayer.pause()
                    }
                    else -> Unit
                }
            }
        )
        // Every channel emission, including null, goes through onChannelLoaded.
        channelViewModel.channelLiveData.observe(
            viewLifecycleOwner,
            ::onChannelLoaded
        )
        channelViewModel.loadingStateData.observe(
            viewLifecycleOwner,
            EventObserver(tag = TAG) {
                // Any loading event shows the swipe-refresh spinner; onChannelLoaded and
                // onRefreshError turn it off.
                binding.refreshChannel.isRefreshing = true
            }
        )
        // A boolean from the view model enables or disables the cover-song action.
        channelViewModel.memberStateData.observe(
            viewLifecycleOwner,
            ::onFabVisibilityChanged
        )
        // Live-stream info starts or stops the header player.
        channelViewModel.ixdenexInfoData.observe(
            viewLifecycleOwner,
            ::onLiveStreamInfo
        )
        // The expanded state of the description lives in the view model, so it survives channel
        // reloads and view recreation.
        channelViewModel.showProgressData.observe(
            viewLifecycleOwner,
            ::onDescriptionExpandChanged
        )
        // One-time UI events from the channel view model. Most branches close the loading dialog
        // before they show a result or an error.
        channelViewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver<ChannelAction> { action ->
                when (action) {
                    // Idle shows the loading dialog; it does not hide it.
                    ChannelAction.Idle -> displayLoadingDialog()
                    is ChannelAction.CreateProject -> {
                        // Project creation opens the video picker with the extras bundle supplied
                        // by the event.
                        Intent(requireContext(), SelectVideoActivity::class.java).let {
                            it.putExtras(action.bundle)
                            startActivity(it)
                        }
                    }
                    is ChannelAction.CreateProjectFailed -> {
                        // A not-member failure opens the join request wall; any other failure goes
                        // to common error handling.
                        handleNotMemberError(action.t)
                    }
                    is ChannelAction.ChannelLoadError -> onRefreshError(action.t)
                    is ChannelAction.ReportFailed -> showReportFailedDialog(action.reason)
                    is ChannelAction.Reported -> showReportDone(action.reason)
                    is ChannelAction.RequestDeleteFailed -> showErrorMessage(action.t)
                    is ChannelAction.RequestDeleted -> dismissProgressDialog()
                    is ChannelAction.JoinFailed -> handleMembershipError(action.t)
                    is ChannelAction.Join -> showJoinSuccessDialog()
                    is ChannelAction.EditChannel -> navigateToChannelDetail(action.channel)
                    is ChannelAction.EditChannelFailed -> handleOwnerError(action.t)
                    is ChannelAction.CopyShareLink -> {
                        // Copy-link result: the dialog closes and the URL is put on the clipboard.
                        dismissProgressDialog()
                        copyToClipboard(requireContext(), action.url, requireActivity())
                    }
                    is ChannelAction.ShareToApp -> {
                        dismissProgressDialog()
                        // An action-sheet item can carry its own text under action_sheet_data. If
                        // it does, that text is shared together with the URL. Otherwise the item
                        // id picks the share target, and ShowMessageAction reports the outcome.
                        val data = action.clickedItem.extras?.get("action_sheet_data") as String?
                        if (data != null) {
                            // context?.let skips the share if the fragment is no longer attached.
                            context?.let { it.shareText(data, action.url) }
                        } else {
                            requireActivity().shareTo(
                                action.clickedItem.id,
                                action.url,
                                ShowMessageAction(this)
                            )
                        }
                    }
                    is ChannelAction.ShareFailed -> showErrorDialog(action.t)
                    // A successful leave only closes the loading dialog here.
                    ChannelAction.Leave -> dismissProgressDialog()
                    is ChannelAction.LeaveFailed -> handleGenericError(action.t)
                }
            }
        )
    }

    /**
     * Applies a loaded channel. It points the music view model at the channel's playlist, matches
     * the pager's tab type, fills the header and, on the first load only, selects the page from
     * the navigation argument. A null channel skips all of that but still stops the spinner and
     * closes the dialog.
     */
    private fun onChannelLoaded(channel: UGChannel?) {
        if (channel != null) {
            // The playlist id is set before loading, so the loaded music belongs to this channel.
            musicViewModel.setChannelId(channel.playlistId)
            musicViewModel.loadPlaylistMusic()
            // Only a non-null type that differs from the current tabType is matched. The
            // lower-cased string is compared with each Type value, and a string matching none of
            // them falls back to Normal. The first comparison is case-sensitive, so a type
            // differing only in case still runs the match and yields the same Type.
            if (pagerAdapter.tabType.value != channel.type && channel.type != null) {
                val type = UGChannel.Type.values().firstOrNull {
                    it.value == channel.type?.lowercase(Locale.ROOT)
                } ?: UGChannel.Type.Normal
                pagerAdapter.tabType = type
            }
            showChannelDetails(channel)
            if (isFirstLoad) {
                isFirstLoad = false
                // Tab tags map to pages 0 to 3: Lomotifs, music, clips, posts. A missing or
                // unknown tag opens page 0. Example: a tag equal to MUSIC.tag selects page 1
                // without animation; if that changes the page, the page callback then resumes
                // music.
                binding.viewPager.setCurrentItem(
                    when (navArgs.tab) {
                        ChannelPagerAdapter.ChannelTab.LOMOTIFS.tag -> 0
                        ChannelPagerAdapter.ChannelTab.MUSIC.tag -> 1
                        ChannelPagerAdapter.ChannelTab.CLIPS.tag -> 2
                        ChannelPagerAdapter.ChannelTab.POSTS.tag -> 3
                        else -> 0
                    },
                    false
                )
            }
        }
        // These lines also run for a null channel, so neither the spinner nor the dialog stays up
        // after any emission; updateFabs refreshes the action bar.
        binding.refreshChannel.isRefreshing = false
        binding.actionCall.updateFabs()
        dismissProgressDialog()
    }

    private fun onLiveStreamInfo(info: IxdenexInfo?) {
        // A null info or null URL leaves the player as it is. An empty URL stops and hides it, and
        // any other URL is loaded and shown.
        info?.streamUrl?.let { url ->
            when {
                url.isNotEmpty() -> playLiveStream(url)
                else -> stopLivePlayback()
            }
        }
    }

    private fun initializeViews() {
        // The screen size is used only to make the channel image a square as wide as the screen.
        val size = DeviceUtils.getScreenSize(context)
        binding.viewPager.apply {
            adapter = pagerAdapter
            // Swiping is off, so pages change only through the tabs or setCurrentItem.
            isUserInputEnabled = false
            // The pager does not save its own state; currentTab and onResume restore the page
            // instead.
            isSaveEnabled = false
            // With four pages, a limit of 3 on each side keeps every page alive once it has been
            // created.
            offscreenPageLimit = 3
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Each selection logs a tab event with the channel id and user, then updates
                // currentTab and the action bar state, and resumes or stops music. A position
                // outside 0..3 skips only the log.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            Analytics.getEventTrackers().track(
                                ChannelEvent.ChannelTabEvent.Ixdenex(
                                    channelViewModel.getChannelId(),
                                    currentUserId()
                                )
                            )
                        }
                        1 -> {
                            Analytics.getEventTrackers().track(
                                ChannelEvent.ChannelTabEvent.Music(
                                    channelViewModel.getChannelId(),
                                    currentUserId()
                                )
                            )
                        }
                        2 -> {
                            Analytics.getEventTrackers().track(
                                ChannelEvent.ChannelTabEvent.Clips(
                                    channelViewModel.getChannelId(),
                                    currentUserId()
                                )
                            )
                        }
                        3 -> {
                            Analytics.getEventTrackers().track(
                                ChannelEvent.ChannelTabEvent.Post(
                                    channelViewModel.getChannelId(),
                                    currentUserId()
                                )
                            )
                        }
                    }
                    currentTab = position
                    binding.actionCall.setState(currentTab)
                    refreshCurrentTab()
                }
            })
        }
        // A new mediator is built for each view, and the guard attaches it only once. configureTab
        // throws for any position above 3, so the pager must not offer more than four pages.
        tabLayoutMediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            ::configureTab
        ).apply {
            if (!isAttached) {
                attach()
            }
        }
        binding.channelImage.layoutParams.width = size.width
        binding.channelImage.layoutParams.height = size.width
        // Black tint for the navigation icon and the more button, applied while the bar is
        // collapsed over the image.
        val toolBarColor = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            ContextCompat.getColor(requireContext(), R.color.black),
            BlendModeCompat.SRC_ATOP
        )
        val moreButtonColor = ContextCompat.getColor(requireContext(), R.color.black)
        binding.appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Tracks whether the collapsed look is applied, so the expanded branch clears it only
            // once per change. It starts true, so the first expanded offset hides the title.
            var labelVisible = true
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses. The collapsed look applies once the visible part below the toolbar is at
            // most one toolbar tall. Example: appbar 800 px, toolbar 100 px, offset -600 gives 800
            // - 100 - 600 = 100 ≤ 100, so the title shows. At offset -500 the sum is 200, so the
            // title hides.
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // Offsets can still arrive after the fragment is removed; they are ignored then.
                if (!isAdded) return
                val appbarHeight = binding.appbar.measuredHeight
                val toolbarHeight = binding.toolbar.measuredHeight
                if (appbarHeight - toolbarHeight + verticalOffset <= toolbarHeight) {
                    binding.labelTitle.makeVisible()
                    labelVisible = true
                    binding.toolbar.navigationIcon?.setColorFilter(toolBarColor)
                    binding.actionMore.setColorFilter(moreButtonColor)
                } else if (labelVisible) {
                    binding.labelTitle.makeGone()
                    labelVisible = false
                    binding.toolbar.navigationIcon?.clearColorFilter()
                    binding.actionMore.clearColorFilter()
                }
                // Pull-to-refresh works only while the bar is fully expanded, so scrolling the
                // header does not start a refresh.
                binding.refreshChannel.isEnabled = verticalOffset == 0
            }
        })
        binding.listChannelMembers.apply {
            adapter = memberListAdapter
            // The member strip lays out without scrolling of its own and does not take part in
            // nested scrolling.
            layoutManager = NonScrollingLayoutManager(requireContext())
            isNestedScrollingEnabled = false
        }
        binding.labelChannelMembers.setOnClickListener(::onMemberViewClick)
        binding.refreshChannel.setOnRefreshListener(::onRefresh)
        // The expand panel stays hidden until updateDescriptionLayout has measured the text.
        binding.panelExpandDescription.makeInvisible()
        binding.labelDescAction.setOnClickListener(::onExpandToggleClick)
        binding.toolbar.setNavigationOnSingleClickListener { popBack() }
        // More stays dimmed and disabled until showChannelDetails enables it and stores the
        // channel the sheet needs.
        binding.actionMore.disableViewDimmed()
        binding.actionMore.setOnClickListener(::onActionMoreClick)
        binding.actionCall.apply {
            // Shoot and cover-song go through the role checks in runIfCollaboratorOrOwner. Post
            // creation runs only when the view model reports canPost, and the bar can query the
            // same permission itself.
            setOnShootClick { runIfCollaboratorOrOwner(action = StartEditorAction(this@ChannelMainFragment)) }
            setOnCoverSongClick { runIfCollaboratorOrOwner(action = StartEditorFlowAction(this@ChannelMainFragment)) }
            setOnCreatePostClick {
                if (channelViewModel.getPostPermission().canPost) {
                    createPostLauncher.launch(navArgs.channelId)
                }
            }
            setOnRequirePermissionCheck {
                channelViewModel.getPostPermission()
            }
        }
        binding.channelPlayerView.apply {
            // The live-stream player draws into this surface only while the surface exists: it
            // gets the surface on creation and has it cleared on destruction.
            holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    liveStreamPlayer.setSurface(holder.surface)
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    liveStreamPlayer.clearSurface()
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                }
            })
            // Tapping the stream opens the global feed for this channel. It passes the current
            // ixdenex id, which may be null, and the source channel_top.
            setOnClickAction {
                findNavController().navigate(
                    R.id.action_global_feed,
                    bundleOf(
                        "content" to channelViewModel.requireChannel().id,
                        "feed_type" to FeedType.UGCHANNEL.ordinal,
                        "ixdenex_id" to channelViewModel.ixdenexInfoData.value?.id,
                        "source" to "channel_top",
                        "channel_id" to channelViewModel.requireChannel().id,
                        "channel_name" to channelViewModel.requireChannel().name
                    )
                )
            }
        }
    }

    /**
     * Assigned in initializeViews for each new view.
     */
    private lateinit var tabLayoutMediator: TabLayoutMediator

    private fun refreshCurrentTab() {
        // Page 1 resumes music; every other page stops it.
        if (currentTab == 1) {
            musicViewModel.resume()
        } else {
            musicViewModel.stop()
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // Titles for pages 0 to 3; any other position throws IllegalArgumentException.
        when (position) {
            0 -> tab.text = getString(R.string.label_project_ixdenex)
            1 -> tab.text = getString(R.string.music)
            2 -> tab.text = getString(R.string.label_clips)
            3 -> tab.text = getString(R.string.label_posts)
            else -> {
                throw IllegalArgumentException("Invalid position $position")
            }
        }
    }

    /**
     * Builds a two-section action sheet. The first section holds share targets from installed apps
     * that accept text; the second holds options that depend on the user's role. The channel comes
     * from the more button's tag, so nothing opens until showChannelDetails has run. Music pauses
     * while the sheet is open and resumes when it is dismissed and after most actions.
     */
    private fun showMoreSheet() {
        if (!isDetached) {
            // Package names of the activities that handle ACTION_SEND for text; the list is empty
            // when there is no activity or package manager.
            val possibleDataTargets =
                activity?.packageManager?.let {
                    val shareIntent = Intent(Intent.ACTION_SEND, null)
                    shareIntent.type = "text/*"
                    it.queryIntentActivities(shareIntent, 0)
                }?.mapNotNull {
                    it.activityInfo.packageName
                } ?: emptyList()

            // The share actions are changed in place: the more-share entry is marked as one that
            // opens follow-up dialogs.
            val shareActions = ShareSection
                .getActionsForPackage(possibleDataTargets)
                .map {
                    it.apply {
                        if (it.id == R.id.action_share_more) {
                            hasFollowUpDialogs = true
                        }
                    }
                }
                .toList()
            // Copy-link always comes first in the options section.
            val actions = mutableListOf(
                ShareSection.ShareAction(
                    id = R.id.channel_detail_action_share,
                    icon = R.drawable.ic_icon_settings_link_black,
                    title = R.string.label_copy_item_link,
                    backgroundTint = R.color.off_white
                )
            )
            // This is the tag set by showChannelDetails; while it is null, no sheet opens.
            val data = binding.actionMore.getTag(R.id.tag_data) as? UGChannel
            if (data != null) {
                // The role string picks the options. A creator gets edit; a member gets
                // request-collaborate, report and leave; a collaborator gets report and leave; any
                // other logged-in role gets report. A signed-out user gets report without the
                // destructive style.
                if (isUserLoggedIn()) {
                    val role = data.role
                    if (role == ChannelRoles.CREATOR.tag) {
                        actions.add(
                            ShareSection.ShareAction(
                                id = R.id.channel_detail_action_edit,
                                icon = R.drawable.ic_edit_16dp,
                                title = R.string.label_edit_channel,
                                backgroundTint = R.color.off_white
                            )
                        )
                    } else if (role == ChannelRoles.MEMBER.tag) {
                        actions.addAll(
                            listOf(
                                ShareSection.ShareAction(
                                    id = R.id.channel_detail_action_add_collaborate,
                                    icon = R.drawable.ic_add_collab,
                                    title = R.string.label_request_collaborate,
                                    backgroundTint = R.color.off_white
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.channel_detail_action_report,
                                    icon = R.drawable.ic_alert_16dp,
                                    title = R.string.label_report_channel,
                                    backgroundTint = R.color.off_white,
                                    isDestructive = true
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.channel_detail_action_leave,
                                    icon = R.drawable.ic_leave_16dp,
                                    title = R.string.label_leave_channel,
                                    backgroundTint = R.color.off_white,
                                    isDestructive = true
                                )
                            )
                        )
                    } else if (role == ChannelRoles.COLLABORATOR.tag) {
                        actions.addAll(
                            listOf(
                                ShareSection.ShareAction(
                                    id = R.id.channel_detail_action_report,
                                    icon = R.drawable.ic_alert_16dp,
                                    title = R.string.label_report_channel,
                                    backgroundTint = R.color.off_white,
                                    isDestructive = true
                                ),
                                ShareSection.ShareAction(
                                    id = R.id.channel_detail_action_leave,
                                    icon = R.drawable.ic_leave_16dp,
                                    title = R.string.label_leave_channel,
                                    backgroundTint = R.color.off_white,
                                    isDestructive = true
                                )
                            )
                        )
                    } else {
                        actions.add(
                            ShareSection.ShareAction(
                                id = R.id.channel_detail_action_report,
                                icon = R.drawable.ic_alert_16dp,
                                title = R.string.label_report_channel,
                                backgroundTint = R.color.off_white,
                                isDestructive = true
                            )
                        )
                    }
                } else {
                    actions.add(
                        ShareSection.ShareAction(
                            id = R.id.channel_detail_action_report,
                            icon = R.drawable.ic_alert_16dp,
                            title = R.string.label_report_channel,
                            backgroundTint = R.color.off_white
                        )
                    )
                }
                ActionSheet.create(
                    listOf(
                        ShareSection().apply {
                            items = shareActions
                            titleRes = R.string.label_action_share
                        },
                        ShareSection().apply {
                            items = actions
                            titleRes = R.string.label_more_options
                        }
                    ),
                    listener = object : ActionSheet.ActionSheetListener {
                        override fun onActionSheetItemClick(
                            clickedItem: ShareSection.ShareAction,
                            dialog: ActionSheet
                        ) {
                            // An id that ShareTarget recognises maps back to the same resource id,
                            // which marks a direct share target. Such an item shares the channel
                            // and resumes music; every other id falls through to the when below.
                            if (clickedItem.id == ShareTarget.fromResourceId(clickedItem.id)?.resourceId) {
                                channelViewModel.shareChannel(
                                    clickedItem = clickedItem
                                )
                                musicViewModel.resume()
                            } else {
                                when (clickedItem.id) {
                                    R.id.channel_detail_action_share -> {
                                        // Copy-link uses the same share call with copyLink set.
                                        channelViewModel.shareChannel(
                                            clickedItem = clickedItem,
                                            copyLink = true
                                        )
                                        musicViewModel.resume()
                                    }
                                    R.id.channel_detail_action_delete_request -> {
                                        // Confirming runs a handler built from the clicked item
                                        // and this fragment. Dismissing runs a second handler
                                        // built from this fragment.
                                        val dialog = CommonDialog.create(
                                            title = getString(R.string.title_cancel_request),
                                            message = getString(R.string.message_cancel_request),
                                            primaryAction = getString(R.string.label_cancel_request),
                                            secondaryAction = getString(R.string.label_cancel)
                                        )
                                        dialog.setOnPrimaryAction(DeleteJoinRequestHandler(clickedItem, this@ChannelMainFragment))
                                        dialog.setOnDismiss(ReloadChannelAfterDeleteRequest(this@ChannelMainFragment))
                                        dialog.showIfNeeded(childFragmentManager)
                                    }
                                    R.id.channel_detail_action_edit -> {
                                        channelViewModel.editChannel()
                                        musicViewModel.resume()
                                    }
                                    R.id.channel_detail_action_leave -> {
                                        // The leave confirmation follows the same pattern: one
                                        // handler for the primary action and one for dismissal.
                                        val dialog = CommonDialog.create(
                                            title = getString(R.string.title_leave_channel),
                                            message = getString(R.string.message_leave_channel),
                                            primaryAction = getString(R.string.label_leave_channel),
                                            secondaryAction = getString(R.string.label_cancel)
                                        )
                                        dialog.setOnPrimaryAction(LeaveChannelHandler(this@ChannelMainFragment))
                                        dialog.setOnDismiss(ReloadChannelAfterLeave(this@ChannelMainFragment))
                                        dialog.showIfNeeded(childFragmentManager)
                                    }
                                    R.id.channel_detail_action_report -> {
                                        // Report needs a signed-in user with a verified email;
                                        // other users are routed to sign-in or verification with
                                        // the ReportChannel source.
                                        checkSignedInThen(Source.ReportChannel, OpenReportSheetAction(this@ChannelMainFragment))
                                    }
                                    R.id.action_share_more -> {
                                        // The generic share pauses music instead of resuming it
                                        // before asking the view model to share.
                                        musicViewModel.pause()
                                        channelViewModel.shareChannel(
                                            clickedItem = clickedItem
                                        )
                                    }
                                    R.id.channel_detail_action_add_collaborate -> {
                                        // The collaboration request waits for the sign-in check,
                                        // but music resumes right away either way.
                                        checkSignedInThen(action = RequestCollaborationAction(this@ChannelMainFragment))
                                        musicViewModel.resume()
                                    }
                                }
                            }
                        }

                        override fun onDismissed() {
                            // Dismissing the sheet without choosing an item still resumes music.
                            musicViewModel.resume()
                        }
                    }
                ).showIfNotShown(childFragmentManager)
                // The pause follows the show call, so music stays stopped while the sheet is
                // visible.
                musicViewModel.pause()
            }
        }
    }

    private fun popBack() {
        // Pops the activity's nav controller; when there is nothing left to pop, the activity
        // finishes.
        doWithActivityNavController { controller ->
            if (!controller.popBackStack()) {
                requireActivity().finish()
            }
        }
    }

    private fun onActionMoreClick(view: View) {
        showMoreSheet()
    }

    private fun onMemberViewClick(view: View) {
        navigateToMembers()
    }

    private fun onRefresh() {
        channelViewModel.fetchChannelDetails(forceRefresh = true)
    }

    private fun onExpandToggleClick(view: View) {
        // Ignored while the toggle label is hidden. The click only flips the view-model flag, and
        // onDescriptionExpandChanged applies the change, so the view always follows the stored
        // state. A selected label means the description is expanded.
        if (!binding.labelDescAction.isVisible()) {
            return
        }
        when {
            binding.labelDescAction.isSelected -> {
                channelViewModel.setShowProgress(false)
            }
            else -> {
                channelViewModel.setShowProgress(true)
            }
        }
    }

    private fun navigateToChannelDetail(channel: UGChannel) {
        // Opens the edit screen with the channel delivered by the EditChannel event.
        val directions = ChannelMainFragmentDirections.actionChannelDetailToEditChannel(channel)
        findNavController().navigate(directions)
    }

    private fun navigateToJoinMemberWall() {
        // Opens the become-member wall with ShootButton as the source, through the activity's nav
        // controller.
        doWithActivityNavController {
            it.navigate(
                Directions.toBecomeChannelMember(
                    channelId = navArgs.channelId,
                    title = getString(R.string.label_become_member),
                    message = getString(R.string.message_become_member),
                    buttonLabel = getString(R.string.label_join_channel),
                    source = Source.ShootButton
                )
            )
        }
    }

    internal fun navigateToMembers() {
        // The member list screen receives the whole channel from the view model.
        val directions = ChannelMainFragmentDirections.actionChannelDetailToChannelMembers(
            channelViewModel.requireChannel()
        )
        doWithActivityNavController(
            onActivityIsHasNavController = NavigateToDirectionAction(directions)
        )
    }

    private fun performChannelJoinAction() {
        // Joining waits for the sign-in check and uses the channel-subscribe source.
        checkSignedInThen(Source.SignUpEntry.ChannelSubscribe) {
            channelViewModel.joinChannelAction()
        }
    }

    private fun checkSignedInThen(source: Source? = null, action: () -> Unit) {
        // Runs the action only for a logged-in user whose current user is missing or has a
        // verified email. A logged-in user without a verified email goes to
        // openSharedFragmentsFromFragment. A signed-out user goes to the social landing with
        // clearTop and the given source, which may be null.
        if (isUserLoggedIn()) {
            val currentUser = getCurrentUser()
            if (currentUser == null || currentUser.isEmailVerified) {
                action()
            } else {
                SocialNavigator.openSharedFragmentsFromFragment(this)
            }
        } else {
            SocialNavigator.openSocialLandingFromFragment(
                this,
                clearTop = true,
                source = source
            )
        }
    }

    private fun showChannelDetails(channel: UGChannel) {
        binding.labelTitle.text = channel.name
        binding.labelChannelName.text = channel.name
        // The category label is hidden when the category has no name. Otherwise the text is looked
        // up as a string resource named by the slug, with the name as fallback; without a context,
        // the raw name is used.
        if (channel.category?.name == null) {
            binding.labelChannelCategory.makeGone()
        } else {
            binding.labelChannelCategory.makeVisible()
            binding.labelChannelCategory.text = context?.getStringByResourceName(
                channel.category?.slug!!,
                channel.category?.name!!
            ) ?: channel.category?.name
        }
        // The member count is compacted by NumberUtils and lower-cased before it goes into the
        // label.
        val members = NumberUtils.formatCompact(channel.membersCount().toLong())
            .lowercase(Locale.ROOT)
        binding.labelChannelMembers.text = getString(R.string.label_channel_members_num, members)
        binding.labelChannelDescription.text = getString(R.string.label_channel_desc)
        // maxLines is reset to unlimited before the new text is set, so the lineCount measured
        // later covers the full description.
        binding.messageChannelDescription.maxLines = Int.MAX_VALUE
        binding.messageChannelDescription.text = channel.description
        // Every Linkify link type in the description becomes clickable; URL clicks go to a
        // listener holding the channel and this fragment.
        HighlightLinkMovementMethod.linkify(
            Linkify.ALL,
            binding.messageChannelDescription
        ).setOnUrlClickListener(ChannelDescriptionUrlClickListener(channel, this))
        binding.channelImage.loadImage(channel.imageUrl)
        // Invisible, not gone, so the text is still laid out. The posted call runs after that
        // layout, when lineCount is valid.
        binding.messageChannelDescription.makeInvisible()
        binding.messageChannelDescription.post {
            updateDescriptionLayout()
        }
        // Strip order: the owner first if present, then collaborators, then members.
        val memberList = arrayListOf<User>()
        channel.owner?.let { user ->
            memberList.add(user)
        }
        memberList.addAll(channel.collabList)
        memberList.addAll(channel.membersList)
        memberListAdapter.submitList(memberList)
        // A pending join request overrides the membership value and shows the pending button.
        if (channel.pendingStatus != null) {
            updateMembershipButton(UGChannel.Membership.PENDING)
        } else {
            updateMembershipButton(channel.membership)
        }
        binding.actionMore.enableView()
        // showMoreSheet reads the channel stored here, and enabling the button above makes that
        // reachable.
        binding.actionMore.setTag(R.id.tag_data, channel)
        // Tabs show only for campaign channels with a logged-in user; otherwise the pager keeps
        // working without a visible tab bar.
        val isCampaign = channel.type == UGChannel.Type.Campaign.value
        val shouldShowTabs = isCampaign && UserAuth.isLoggedIn()
        binding.tabLayout.apply {
            visibility = if (shouldShowTabs) View.VISIBLE else View.GONE
        }
        // A null view count shows as 0.
        binding.labelChannelViews.text = getString(R.string.label_views_count_cap, NumberUtils.formatCompact(channel.views?.toLong() ?: 0))
    }

    /**
     * A description over three lines gets the expand panel and takes the stored expanded state.
     * Shorter text gets maxLines equal to its own line count and no panel. Example: 5 lines with
     * the flag false collapse to 3 lines under an expand label, while 2 lines keep maxLines at 2.
     */
    private fun updateDescriptionLayout() {
        val lineCount = binding.messageChannelDescription.lineCount
        if (lineCount > 3) {
            binding.panelExpandDescription.makeVisible()
            if (channelViewModel.showProgressData.value == true) {
                expandDescription()
            } else {
                collapseDescription()
            }
            binding.messageChannelDescription.makeVisible()
        } else {
            binding.messageChannelDescription.makeVisible()
            binding.messageChannelDescription.maxLines = lineCount
            binding.panelExpandDescription.makeInvisible()
        }
    }

    private fun showReportDone(reason: String) {
        dismissProgressDialog()
        // The reason slug is turned into a ReportType, and its label is placed in a centred toast.
        val type = getTypeFromSlug(reason)
        val label = getReportTypeLabel(type)
        val message = getString(R.string.message_report_channel_done, label)
        displayCenterToast(message)
    }

    private fun collapseDescription() {
        // Clearing the selection marks the description as collapsed for onExpandToggleClick.
        with(binding.labelDescAction) {
            isSelected = false
            text = getString(R.string.label_expand)
        }
        binding.iconDescAction.setImageResource(R.drawable.ic_control_expand_black)
        // Three lines matches the threshold used in updateDescriptionLayout.
        binding.messageChannelDescription.maxLines = 3
    }

    private fun expandDescription() {
        // Selection marks the description as expanded for onExpandToggleClick.
        with(binding.labelDescAction) {
            isSelected = true
            text = getString(R.string.label_collapse)
        }
        binding.iconDescAction.setImageResource(R.drawable.ic_control_collapse_black)
        binding.messageChannelDescription.maxLines = Int.MAX_VALUE
    }

    private fun handleNotMemberError(throwable: Throwable) {
        // A not-member error opens the request wall with the ShootButton collaboration source;
        // anything else goes to common handling.
        if (throwable == ChannelFeatureException.NotMemberException) {
            showRequestWall(Source.CollaborationRequest.ShootButton)
        } else {
            handleCommonErrors(throwable)
        }
    }

    private fun showErrorMessage(throwable: Throwable) {
        dismissProgressDialog()
        displayCenterToast(getErrorMessageFor(throwable))
    }

    private fun handleOwnerError(throwable: Throwable) {
        // UserNotOwnerException is dropped without any message; every other error goes through
        // common handling.
        if (throwable != ChannelFeatureException.UserNotOwnerException) {
            handleCommonErrors(throwable)
        }
    }

    private fun handleMembershipError(throwable: Throwable) {
        dismissProgressDialog()
        // The membership button is enabled again, so the join can be retried.
        binding.buttonChannelMembershipAction.enableView()
        when (throwable) {
            ChannelFeatureException.NotMemberException -> {
                // A not-member error opens the request wall with the OptionButton collaboration
                // source.
                showRequestWall(Source.CollaborationRequest.OptionButton)
            }
            else -> {
                handleCommonErrors(throwable)
            }
        }
    }

    private fun handleGenericError(throwable: Throwable) {
        dismissProgressDialog()
        handleCommonErrors(throwable)
    }

    private fun onRefreshError(throwable: Throwable) {
        // Besides the dialog, the swipe-refresh spinner is stopped here, because a failed load
        // never reaches onChannelLoaded.
        binding.refreshChannel.isRefreshing = false
        dismissProgressDialog()
        handleCommonErrors(throwable)
    }

    private fun showErrorDialog(throwable: Throwable) {
        dismissProgressDialog()
        displayCenterToast(getErrorMessageFor(throwable))
    }

    private fun showReportFailedDialog(reason: String) {
        dismissProgressDialog()
        val dialog = CommonDialog.create(
            title = getString(R.string.title_report_channel_fail),
            message = getString(R.string.message_report_channel_fail),
            primaryAction = getString(R.string.label_button_ok),
            secondaryAction = getString(R.string.label_button_cancel)
        )
        // The primary button sends the report again with the same reason.
        dialog.setOnPrimaryAction {
            channelViewModel.postReportChannel(reason)
        }
        dialog.showIfNeeded(childFragmentManager)
    }

    private fun playLiveStream(url: String) {
        // The view is shown before loading, so its surface can be created and passed to the
        // player.
        binding.channelPlayerView.makeVisible()
        val uri = Uri.parse(url)
        liveStreamPlayer.load(uri)
    }

    /**
     * Hides the player view and pauses playback; the surface callback then clears the player's
     * surface once the surface is destroyed.
     */
    internal fun stopLivePlayback() {
        binding.channelPlayerView.makeGone()
        liveStreamPlayer.pause()
    }

    private fun showJoinSuccessDialog() {
        dismissProgressDialog()
        // The membership button is enabled again before the success dialog shows.
        binding.buttonChannelMembershipAction.enableView()
        val dialog = CommonDialog.create(
            title = getString(R.string.title_join_channel_success),
            message = getString(R.string.message_join_channel_success),
            primaryAction = getString(R.string.label_okay),
            image = R.drawable.ic_join_channel_success
        )
        dialog.showIfNeeded(childFragmentManager)
    }

    private fun updateMembershipButton(membership: UGChannel.Membership) {
        // The action bar receives the membership first. Only NON_MEMBER and PENDING leave the
        // button clickable: NON_MEMBER starts a join, and PENDING offers to cancel the request.
        // MEMBER, COLLABORATOR and CREATOR disable the button and clear its listener.
        binding.actionCall.setMembership(membership)
        when (membership) {
            UGChannel.Membership.NON_MEMBER -> {
                binding.buttonChannelMembershipAction.apply {
                    text = getString(R.string.label_subscribe)
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_red)
                    enableView()
                    setOnClickListener(::onJoinButtonClick)
                }
            }
            UGChannel.Membership.MEMBER -> {
                binding.buttonChannelMembershipAction.apply {
                    text = getString(R.string.label_member)
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_border_only_light)
                    disableView()
                    setOnClickListener(null)
                }
            }
            UGChannel.Membership.COLLABORATOR -> {
                binding.buttonChannelMembershipAction.apply {
                    text = getString(R.string.label_collaborator)
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_mint)
                    disableView()
                    setOnClickListener(null)
                }
            }
            UGChannel.Membership.CREATOR -> {
                binding.buttonChannelMembershipAction.apply {
                    text = getString(R.string.label_creator)
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_gold)
                    disableView()
                    setOnClickListener(null)
                }
            }
            UGChannel.Membership.PENDING -> {
                binding.buttonChannelMembershipAction.apply {
                    text = getString(R.string.label_pending)
                    background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_border_only_light)
                    enableView()
                    setOnClickListener(::onPendingButtonClick)
                }
            }
        }
    }

    private fun onJoinButtonClick(view: View) {
        performChannelJoinAction()
    }

    private fun onPostCreated(post: ChannelPost?) {
        // A null post means nothing was created, so no toast is shown.
        post?.let {
            showToast(requireContext(), R.string.toast_post_created)
        }
    }

    private fun onPendingButtonClick(view: View) {
        // Cancelling a pending request also waits for the sign-in check.
        checkSignedInThen(action = CancelRequestAction(this))
    }

    internal fun showRequestWall(source: Source) {
        // The request wall receives the whole channel and the source of the request.
        doWithActivityNavController {
            it.navigate(
                Directions.toJoinChannel(channelViewModel.requireChannel(), source)
            )
        }
    }

    private fun runIfCollaboratorOrOwner(action: () -> Unit) {
        // After the sign-in check, collaborators and creators run the action. Anyone who is not a
        // member, on a channel without autoAccept, goes to the become-member wall. Members, and
        // non-members of autoAccept channels, get the collaboration request wall. Example: role
        // member leads to the request wall; an unset role with autoAccept false leads to the
        // member wall.
        checkSignedInThen(Source.CreateIxdenex) {
            val channel = channelViewModel.requireChannel()
            if (
                channel.role == ChannelRoles.COLLABORATOR.tag ||
                channel.role == ChannelRoles.CREATOR.tag
            ) {
                action()
            } else if (channel.role != ChannelRoles.MEMBER.tag && !channel.autoAccept) {
                navigateToJoinMemberWall()
            } else {
                showRequestWall(Source.CollaborationRequest.ShootButton)
            }
        }
    }

    private fun getReportTypeLabel(type: ReportType): String {
        // The label is chosen by the enum's position, so report_types must list its labels in
        // ReportType declaration order, with one entry for each value.
        val index = ReportType.values().indexOf(type)
        return resources.getStringArray(R.array.report_types)[index]
    }

    private fun handlePostDeeplink() {
        // Only a logged-in user with a postId in the arguments goes straight to the post detail.
        if (isUserLoggedIn()) {
            val postId = navArgs.postId ?: return
            // Page 3 is the posts page, so returning from the post detail lands on posts once
            // onResume applies currentTab.
            currentTab = 3
            doWithActivityNavController { nav ->
                nav.navigate(
                    Directions.toPostDetail(null, postId, navArgs.channelId, null)
                )
            }
        }
    }

    private fun onFabVisibilityChanged(canExport: Boolean) {
        // The cover-song action follows the boolean from memberStateData.
        binding.actionCall.setCoverSongEnabled(canExport)
    }

    private fun onDescriptionExpandChanged(isExpanded: Boolean) {
        // Applies the flag set through onExpandToggleClick.
        when {
            isExpanded -> expandDescription()
            else -> collapseDescription()
        }
    }

    companion object {
        /**
         * Tag given to the loading-state EventObserver.
         */
        private const val TAG = "ChannelMainFragment"
    }
}
