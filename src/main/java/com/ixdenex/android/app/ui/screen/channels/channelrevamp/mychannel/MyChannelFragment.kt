/*
 * Shows the user's channels in a two-column grid, with per-channel error rows above them and
 * recommended channels below, all three lists served through one ConcatAdapter. Data flows in from
 * the view model: each orderBy emission restarts a flow collection that fills the channel grid,
 * channelListLiveData drives the shimmer, error and header state, youMayLikeLiveData fills the
 * recommendations, and uiEvents delivers results of share, join, leave and report requests. User
 * actions flow back out: the sort sheet sends a new ordering, the per-channel options sheet routes
 * to share, edit, leave, report or collaboration, and joins first pass a sign-in and email check.
 * Many requests open a progress dialog that only a later state or effect closes, and the more
 * button must set channelInfo before any sheet action that reads it.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.mychannel

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import sharesheet.ShareSection
import sharesheet.ShareSection.ShareAction
import analytics.Analytics
import app.analytics.events.ChannelEvent
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ShareCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import channels.MyChannel
import channels.MyChannelError
import channels.UserChannelUiModel
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getCurrentUser
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.data.util.shareText as shareTextTo
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.util.setChildrenClickable
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeInvisible
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.showIf
import com.ixdenex.android.app.ui.screen.discovery.SpacingItemDecoration
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.entity.social.channels.ChannelCategory
import com.ixdenex.android.domain.entity.social.channels.ChannelData
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.UGChannel
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.domain.error.ChannelFeatureException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.ui.binding.MyChannelFragmentBinding
import app.base.Directions
import app.event2.OneTimeEventObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.user.currentUserId
import app.util.shareWithFallback
import channels.toUgChannel
import com.ixdenex.android.domain.entity.common.LoadListAction
import social.nav.SocialNavigator

/**
 * Implements ActionSheetListener so clicks in the per-channel options sheet arrive in
 * onActionSheetItemClick; the sort sheet passes its own listener and does not come through here.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class MyChannelFragment :
    Hilt_MyChannelFragment<MyChannelFragmentBinding>(),
    ActionSheet.ActionSheetListener {

    internal val viewModel: MyChannelViewModel by viewModels()

    /**
     * Holds the options sheet opened by showShareSheet, so that onDismissed can close it before
     * navigating away.
     */
    private var actionSheetDialog: ActionSheet? = null

    /**
     * Recreated on every tap of the sort label, so it always reflects the sortOption current at
     * that moment.
     */
    private var sortSheet: ActionSheet? = null

    /**
     * Holds the running collection of the user-channel flow, so that a new ordering can cancel the
     * old one before starting its own.
     */
    private var channelsJob: Job? = null

    /**
     * Lazy fragment fields, so these adapters outlive a destroyed view and are reattached to the
     * new RecyclerView in setupRecyclerView.
     */
    private val errorAdapter by lazy {
        MyChannelErrorAdapter {
            // Retry from an error row does the same as the error-state button: it asks the view
            // model to recheck login state.
            viewModel.checkUserLoginState()
        }
    }

    private val channelAdapter by lazy {
        // A more tap stores the channel in channelInfo and in the view model before the sheet
        // opens. The edit, collaboration and join-error paths read channelInfo later.
        MyChannelGridAdapter(onItemClick = { channelId, position ->
            gotoChannel(channelId, position, Source.ChannelSection.MyChannel)
        }, onMoreClick = { channel ->
            this.channelInfo = channel
            viewModel.setSelectedChannel(channel)
            showShareSheet(channel)
        })
    }

    private val youMayAlsoLikeAdapter by lazy {
        // Recommendations join or leave through the same sign-in check as everything else, and
        // navigate with the Recommended section instead of MyChannel.
        YouMayAlsoLikeAdapter(
            onSubscribeClick = { channelData, position, isJoined ->
                performChannelJoinAction(channelData, position, isJoined)
            },
            navigateToDetail = { channelId, position ->
                gotoChannel(channelId, position, Source.ChannelSection.Recommended)
            },
            hasMoreClick = {
                viewModel.loadYouMayAlsoLike(LoadListAction.MORE)
            }
        )
    }

    /**
     * Holds the R.id of the chosen sort item. It starts at 0, which matches no item, so at first
     * no option is ticked and updateSortTitle leaves the label as it is.
     */
    private var sortOption = 0

    /**
     * Last channel whose more button was tapped; it stays null until the first tap.
     */
    internal var channelInfo: MyChannel? = null

    /**
     * Copied from the view model's showLoading stream and read by buildSortOptions to decide
     * whether the owner sort option is offered.
     */
    private var channelSortEnabled: Boolean = false

    private val concatAdapter: ConcatAdapter by lazy {
        val config = ConcatAdapter.Config.Builder().apply {
            // Without isolation, each child adapter's own view type ids pass through unchanged,
            // which lets the span lookup in setupRecyclerView switch directly on 111, 222 and 333.
            setIsolateViewTypes(false)
        }.build()
        // Adapter order fixes the on-screen order: error rows first, then the user's channels,
        // then recommendations.
        ConcatAdapter(config, errorAdapter, channelAdapter, youMayAlsoLikeAdapter)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> MyChannelFragmentBinding
        get() = MyChannelFragmentBinding::inflate

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to Activity.onResume of the containing
     * Activity's lifecycle.
     */
    override fun onResume() {
        super.onResume()
        // Re-enables clicks on the list's children on every resume.
        binding.rvChannel.setChildrenClickable(true)
        // This progress dialog stays up until a Success or Fail list state, a Success
        // recommendation state, or a UI effect dismisses it.
        showProgressDialog()
        viewModel.checkUserLoginState()
    }

    /**
     * Called when the fragment should dismiss the sheet.
     */
    override fun onDismissed() {
        // The sheet is closed before the listener's default handling runs, so actions that
        // navigate away do not leave it showing.
        actionSheetDialog?.dismiss()
        super.onDismissed()
    }

    /**
     * Called when the Fragment's view has been created, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely
     * created. The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view The View returned by [onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     * here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Adapters and the layout manager must be attached before bindViewModel starts submitting
        // lists into them.
        setupRecyclerView()
        setupClickListeners()
        bindViewModel()
    }

    override fun onDestroyView() {
        // The lazily created adapters outlive the view; detaching them here keeps them from
        // holding on to the destroyed RecyclerView.
        binding.rvChannel.adapter = null
        super.onDestroyView()
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Records whether this page is the visible one; the scroll-to-top navigation event reads
        // it.
        isMenuVisible = menuVisible
    }

    private fun setupClickListeners() {
        binding.tvSortingResult.setOnClick {
            // Options are rebuilt on every tap, because createSortItem reads the current
            // sortOption and channelSortEnabled when it builds them.
            buildSortOptions()
            showSortSheet()
        }
        binding.btnErrorState.setOnClick {
            viewModel.checkUserLoginState()
        }
        binding.lyChannelRequest.setOnClick {
            Analytics.getEventTrackers().track(ChannelEvent.ChannelRequestsClick(currentUserId()))
            doWithActivityNavController { navController ->
                navController.navigate(Directions.toChannelRequest())
            }
        }
        binding.rvChannel.setActionListener(
            object : LMSimpleRecyclerView.ActionListener {
                override fun onRefresh() {
                    // Setting orderBy to null triggers onChannelsStateChanged, which restarts the
                    // channel flow with no ordering and so drops any user-chosen sort.
                    viewModel.orderBy.value = null
                    // The pull-to-refresh spinner is stopped at once; the shimmer and progress
                    // dialog show the reload instead.
                    binding.refreshContent.setRefreshingDeferred(false)
                    viewModel.checkUserLoginState()
                }

                override fun onLoadMore() {
                    // Paging asks the view model directly; the extra items reach the grid through
                    // the running channelsJob collection.
                    viewModel.loadMoreUserChannels()
                }
            }
        )
    }

    private fun bindViewModel() {
        // Only stores the flag; it takes effect the next time the sort sheet is built.
        fun onSortFlagChanged(enabled: Boolean) {
            channelSortEnabled = enabled
        }

        // Each orderBy emission starts a collection of the user-channel flow for that ordering,
        // bound to the view lifecycle, and cancels the previous one.
        fun onChannelsStateChanged(orderBy: MyChannelOrderBy?) {
            channelsJob?.cancel()
            channelsJob = viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops work on an older list when a newer one arrives, so the grid
                // always receives the latest emission.
                viewModel.fetchUserChannelsFlow(orderBy).collectLatest {
                    channelAdapter.submitList(it)
                }
            }
        }

        // Sets the header, error and shimmer state. The grid's items come from the same Success
        // value through showChannelList, while the channelsJob collection also submits lists to
        // the same adapter.
        fun onListStateChanged(state: ViewState<UserChannelUiModel>) {
            binding.refreshContent.setRefreshingDeferred(false)
            when (state) {
                is Success -> {
                    dismissProgressDialog()
                    binding.refreshContent.setRefreshingDeferred(false)
                    setShimmerVisible(false)
                    state.run {
                        // hasRequests() decides whether the channel-request row shows, and
                        // fromSubscribed decides whether the grid keeps its scroll position.
                        showChannelList(
                            value.channelErrorList, value.channels,
                            value.hasMore, value.requestCountLabel,
                            value.hasRequests(), fromSubscribed = value.fromSubscribed
                        )
                    }
                }
                is Fail -> {
                    dismissProgressDialog()
                    binding.refreshContent.setRefreshingDeferred(false)
                    setShimmerVisible(false)
                    showLoadError(state.error)
                }
                is Loading -> {
                    // During loading the shimmer shows only when no channels are cached. A Loading
                    // state that carries 5 earlier channels keeps them on screen, while a null or
                    // empty value shows the shimmer.
                    state.value?.channels.run {
                        setShimmerVisible(this == null || this.isEmpty())
                    }
                }
                else -> {
                }
            }
        }

        fun onChannelsLoaded(state: ViewState<YouMayAlsoLikeUiModel>) {
            when (state) {
                is Success -> {
                    dismissProgressDialog()
                    binding.rvChannel.makeVisible()
                    // Only Success updates the recommendations; Loading and Fail leave the last
                    // submitted list in place.
                    youMayAlsoLikeAdapter.submitList(state.value?.channels)
                }
                else -> {
                }
            }
        }

        viewModel.showLoading.observe(viewLifecycleOwner, ::onSortFlagChanged)
        viewModel.orderBy.observe(viewLifecycleOwner, ::onChannelsStateChanged)
        viewModel.getNavigationEvents().observe(
            viewLifecycleOwner,
            OneTimeEventObserver<Unit> {
                // Only scroll back to the top while this page is the one shown
                if (isMenuVisible) {
                    binding.rvChannel.scrollToPosition(0)
                }
            }
        )
        viewModel.channelListLiveData.observe(viewLifecycleOwner, ::onListStateChanged)
        viewModel.youMayLikeLiveData.observe(viewLifecycleOwner, ::onChannelsLoaded)
        viewModel.uiEvents.observe(
            viewLifecycleOwner,
            OneTimeEventObserver {
                // Each effect closes the progress dialog opened by the request that caused it,
                // before showing its result.
                when (it) {
                    is MyChannelEffect.ShowShareableLink -> {
                        dismissProgressDialog()
                        handleShareOption(it.clickedItem, it.url)
                    }
                    is MyChannelEffect.ShowMoreShareableLink -> {
                        dismissProgressDialog()
                        shareLinkText(it.url)
                    }
                    is MyChannelEffect.ShowShareableLinkFail -> {
                        dismissProgressDialog()
                        displayCenterToast(getErrorMessageFor(it.error))
                    }
                    is MyChannelEffect.FailedToLeaveChannel -> {
                        dismissProgressDialog()
                        handleCommonErrors(it.error)
                    }
                    is MyChannelEffect.ShowReported -> {
                        dismissProgressDialog()
                        // The reason slug is mapped to a ReportType and then to its label from the
                        // report_types array, which is inserted into the confirmation message.
                        displayCenterToast(
                            getString(
                                R.string.message_report_channel_done,
                                getReportTypeLabel(getTypeFromSlug(it.reason))
                            )
                        )
                    }
                    is MyChannelEffect.ShowReportingFailed -> {
                        dismissProgressDialog()
                        // The failure dialog keeps the reason so the user can resend the report
                        // from it.
                        showReportFailDialog(it.reason)
                    }
                    is MyChannelEffect.JoinFailed -> {
                        dismissProgressDialog()
                        handleJoinError(it.t)
                    }
                    is MyChannelEffect.Joined -> {
                        dismissProgressDialog()
                        // After a successful join, the whole screen reloads through the same login
                        // check used by onResume.
                        viewLifecycleOwner.lifecycleScope.launch {
                            viewModel.checkUserLoginState()
                        }
                    }
                }
            }
        )
    }

    private fun updateSortTitle() {
        // Only the four sort ids change the label; any other value, such as the initial 0, leaves
        // the current text untouched.
        when (sortOption) {
            R.id.sort_most_popular -> binding.tvSortingResult.text =
                getString(R.string.label_item_most_popular)
            R.id.sort_recently_joined -> binding.tvSortingResult.text =
                getString(R.string.label_item_recently_joined)
            R.id.sort_ixdenex_count -> binding.tvSortingResult.text =
                getString(R.string.label_item_ixdenex_count)
            R.id.sort_channel_you_own -> binding.tvSortingResult.text =
                getString(R.string.label_item_channel_you_own)
        }
    }

    private fun openRequestWall(source: Source) {
        // Builds a UGChannel from channelInfo. When no more button has been tapped yet, every
        // field including id is null, and the category gets a null name and slug.
        doWithActivityNavController { navController ->
            navController.navigate(
                Directions.toJoinChannel(
                    selectedChannel = UGChannel(
                        id = channelInfo?.id,
                        ownerId = channelInfo?.ownerId,
                        name = channelInfo?.name,
                        description = channelInfo?.description,
                        privacy = channelInfo?.privacy,
                        pendingStatus = channelInfo?.pendingStatus,
                        category = ChannelCategory(
                            name = channelInfo?.categoryName,
                            slug = channelInfo?.categorySlug,
                        )
                    ),
                    action = source
                )
            )
        }
    }

    internal fun gotoChannel(channelId: String, pos: Int, source: Source) {
        // The navigation source is always NavChannelTab, and the section argument records which
        // list was tapped. Position 3 is sent as rank "3".
        doWithActivityNavController { navController ->
            navController.navigate(
                Directions.toChannelDetail(
                    channelId = channelId,
                    source = Source.NavChannelTab,
                    rank = pos.toString(),
                    section = source
                )
            )
        }
    }

    private fun showLoginWall(source: Source? = null) {
        SocialNavigator.openSocialLandingFromFragment(
            this,
            clearTop = true,
            source = source
        )
    }

    internal fun performChannelJoinAction(data: ChannelData, clickedPosition: Int, isJoined: Boolean) {
        // Joining or leaving needs a signed-in user with a verified email; otherwise the user is
        // sent to the login wall tagged with ChannelSubscribe, or to the shared fragments screen.
        requireSignedInThen(Source.SignUpEntry.ChannelSubscribe) {
            // A joined channel first asks for confirmation, while an unjoined one calls the view
            // model right away.
            if (isJoined) {
                showLeaveChannelDialog(data, clickedPosition)
            } else {
                viewModel.joinChannel(data, clickedPosition)
            }
        }
    }

    private fun showLeaveChannelDialog(data: ChannelData, clickedPosition: Int) {
        // Confirmation dialog shown before the view model call for a joined recommended channel;
        // cancel only dismisses the progress dialog.
        CommonDialog.create(
            getString(R.string.title_leave_channel),
            getString(R.string.message_leave_channel),
            getString(R.string.label_leave_channel),
            getString(R.string.label_cancel)
        ).apply {
            setOnPrimaryAction {
                showProgressDialog()
                viewModel.joinChannel(data, clickedPosition)
            }
            setOnSecondaryAction {
                dismissProgressDialog()
            }
            showIfNeeded(childFragmentManager)
        }
    }

    private fun showChannelList(
        erroredItems: List<MyChannelError>,
        items: List<MyChannel>,
        hasLoadMore: Boolean,
        requestCount: String,
        hasRequests: Boolean,
        fromSubscribed: Boolean
    ) {
        // Makes the list visible and tells it whether to offer load-more paging from this state's
        // hasMore flag.
        binding.rvChannel.makeVisible()
        binding.rvChannel.setHasLoadMore(hasLoadMore)

        binding.tvRequestCount.text = requestCount
        binding.lyChannelRequest.visibility = if (hasRequests) View.VISIBLE else View.GONE
        binding.groupError.makeGone()
        // The sort label is hidden while any channel has an error row, so the user cannot sort
        // while errors are shown.
        if (erroredItems.isEmpty()) {
            binding.tvSortingResult.makeVisible()
        } else {
            binding.tvSortingResult.makeGone()
        }

        errorAdapter.submitList(erroredItems)
        channelAdapter.apply {
            // Compared before submitList, because after submission currentList becomes items and
            // the check would always be true.
            val isDirty = this.currentList == items
            // Keep the scroll position only when a subscription update delivered the same list
            this.submitList(items) {
                if (!fromSubscribed || !isDirty) {
                    binding.rvChannel.scrollToPosition(0)
                }
            }
        }
    }

    private fun showLoadError(throwable: Throwable) {
        // Error text replaces the list, and the header rows are hidden. The image and retry button
        // are made invisible rather than gone, so they keep their space in the layout.
        binding.groupError.makeVisible()
        binding.lyChannelRequest.makeGone()
        binding.tvSortingResult.makeGone()
        binding.imgErrorState.makeInvisible()
        binding.tvErrorState.text = getErrorMessageFor(throwable)
        binding.btnErrorState.makeInvisible()

        // Both user-channel adapters are emptied, but recommendations are left as they were.
        errorAdapter.submitList(emptyList())
        channelAdapter.submitList(emptyList())
    }

    private fun showReportFailDialog(reason: String) {
        CommonDialog.create(
            getString(R.string.title_report_channel_fail),
            getString(R.string.message_report_channel_fail),
            getString(R.string.label_button_ok),
            getString(R.string.label_button_cancel)
        ).apply {
            setOnPrimaryAction {
                // Confirming resends the report with only the reason.
                viewModel.handleReport(reason)
            }
            showIfNeeded(childFragmentManager)
        }
    }

    private fun shareLinkText(url: String) {
        // Opens the system chooser with the link as plain text, for the share-more path where no
        // target app was picked.
        ShareCompat.IntentBuilder(requireActivity()).setType("text/plain").setText(url).startChooser()
    }

    private fun handleShareOption(clickedItem: ShareAction, url: String) {
        // The sheet item may carry a target package name under action_sheet_data. When it does,
        // the text goes straight to that app; otherwise shareWithFallback decides by the item id
        // and is given the clipboard label.
        val packageName = clickedItem.extras?.get("action_sheet_data") as String?
        if (packageName != null) {
            // The direct share is skipped if the fragment no longer has a context.
            context?.let {
                it.shareTextTo(packageName, url)
            }
        } else {
            requireActivity().shareWithFallback(
                clickedItem.id,
                url,
                getString(R.string.label_share_copy_clipboard)
            )
        }
    }

    private fun setShimmerVisible(show: Boolean) {
        binding.shimmerLayout.showIf(show)
        // When the shimmer shows, every other content view is hidden. Hiding it only brings the
        // list back; the error, request row and sort label are left for showChannelList or
        // showLoadError to set.
        if (show) {
            binding.groupError.makeGone()
            binding.lyChannelRequest.makeGone()
            binding.tvSortingResult.makeGone()
            binding.rvChannel.makeGone()
        } else {
            binding.rvChannel.makeVisible()
        }
    }

    private fun requireSignedInThen(source: Source? = null, action: () -> Unit) {
        // Three outcomes. A signed-out user gets the login wall with the given source. A signed-in
        // user whose email is not verified is sent to the shared fragments screen. Everyone else,
        // including a signed-in user for whom getCurrentUser returns null, runs the action.
        if (isUserLoggedIn()) {
            val user = getCurrentUser()
            if (user != null && !user.isEmailVerified) {
                SocialNavigator.openSharedFragmentsFromFragment(this)
            } else {
                action.invoke()
            }
        } else {
            showLoginWall(source)
        }
    }

    private fun handleJoinError(throwable: Throwable) {
        dismissProgressDialog()
        // Compared by equality against the NotMemberException object. On a match, the request wall
        // opens for the channel held in channelInfo instead of showing an error.
        if (throwable == ChannelFeatureException.NotMemberException) {
            openRequestWall(Source.CollaborationRequest.OptionButton)
        } else {
            handleCommonErrors(throwable)
        }
    }

    private fun buildSortOptions() {
        // The owner option is listed first and only when channelSortEnabled is true. Otherwise the
        // sheet offers three options: recently joined, most popular and ixdenex count.
        sortOptions =
            if (channelSortEnabled) {
                mutableListOf<ShareAction>(
                    createSortItem(
                        R.id.sort_channel_you_own,
                        R.string.label_item_channel_you_own
                    ),
                    createSortItem(R.id.sort_recently_joined, R.string.label_item_recently_joined),
                    createSortItem(R.id.sort_most_popular, R.string.label_item_most_popular),
                    createSortItem(R.id.sort_ixdenex_count, R.string.label_item_ixdenex_count)
                )
            } else {
                mutableListOf<ShareAction>(
                    createSortItem(R.id.sort_recently_joined, R.string.label_item_recently_joined),
                    createSortItem(R.id.sort_most_popular, R.string.label_item_most_popular),
                    createSortItem(R.id.sort_ixdenex_count, R.string.label_item_ixdenex_count)
                )
            }
    }

    private fun getReportTypeLabel(type: ReportType) =
        resources.getStringArray(R.array.report_types)[ReportType.values().indexOf(type)]

    /**
     * Filled by buildSortOptions, which must run before showSortSheet reads it.
     */
    private var sortOptions = mutableListOf<ShareAction>()

    private fun showSortSheet() {
        sortSheet =
            ActionSheet.create(
                listOf(
                    ShareSection().apply {
                        titleRes = R.string.label_sort_channels
                        // The sort items sit in one titled section of a list-style sheet.
                        items = sortOptions
                    }
                ),
                ActionSheet.Type.LIST,
                tag = "channel_switch_sort",
                listener = object : ActionSheet.ActionSheetListener {
                    override fun onActionSheetItemClick(
                        clickedItem: ShareAction,
                        dialog: ActionSheet
                    ) {
                        when {
                            // Tapping the option that is already chosen does nothing, so it does
                            // not start a reload.
                            sortOption != clickedItem.id -> {
                                // Stored before updateSortTitle runs, because the title is read
                                // from sortOption.
                                sortOption = clickedItem.id

                                // Every option is marked as the user's choice; the sort string is
                                // what the view model receives as the ordering key.
                                when (clickedItem.id) {
                                    R.id.sort_most_popular -> {
                                        updateSortTitle()

                                        viewModel.loadUserChannels(
                                            MyChannelOrderBy(
                                                currentOrderBy = "members",
                                                isUserSelected = true
                                            ),
                                            fromSubscribed = false
                                        )
                                    }

                                    R.id.sort_recently_joined -> {
                                        updateSortTitle()
                                        viewModel.loadUserChannels(
                                            MyChannelOrderBy(
                                                currentOrderBy = "joined",
                                                isUserSelected = true
                                            ),
                                            fromSubscribed = false
                                        )
                                    }

                                    R.id.sort_ixdenex_count -> {
                                        updateSortTitle()
                                        viewModel.loadUserChannels(
                                            MyChannelOrderBy(
                                                currentOrderBy = "lomotifs",
                                                isUserSelected = true
                                            ),
                                            fromSubscribed = false
                                        )
                                    }

                                    R.id.sort_channel_you_own -> {
                                        updateSortTitle()
                                        viewModel.loadUserChannels(
                                            MyChannelOrderBy(
                                                currentOrderBy = "owner",
                                                isUserSelected = true
                                            ),
                                            fromSubscribed = false
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            )
        // Shown on the activity's fragment manager, not the child manager used by the options
        // sheet. Nothing is shown while the fragment has no activity.
        activity?.supportFragmentManager?.let {
            sortSheet?.showIfNotShown(it)
        }
    }

    private var isMenuVisible = false

    private fun setupRecyclerView() {
        binding.run {
            // A two-column grid. The span lookup below decides whether a row fills both columns or
            // only one, so grid cells sit in pairs.
            val manager = GridLayoutManager(requireContext(), 2)
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View type 333 takes one column, every other view type spans the whole row
                    return when (concatAdapter.getItemViewType(position)) {
                        111 -> 2
                        222 -> 2
                        333 -> 1
                        else -> 2
                    }

                }

            }
            rvChannel.adapter = concatAdapter
            // With no item animator, a resubmitted list redraws in place without change
            // animations.
            rvChannel.itemAnimator = null
            rvChannel.layoutManager = manager
            // Ties the list to the SwipeRefreshLayout so a pull triggers the onRefresh listener
            // set in setupClickListeners.
            rvChannel.setSwipeRefreshLayout(binding.refreshContent)
            // Uses the full screen width, not the view's width. On a 1080 px wide screen the
            // spacing is 1080 × 0.015 = 16.2, truncated to 16 px.
            val currentWidth: Int = Resources.getSystem().displayMetrics.widthPixels
            // The guard ensures only one spacing decoration is added even if this runs again on
            // the same RecyclerView.
            if (rvChannel.itemDecorationCount == 0) {
                rvChannel.addItemDecoration(SpacingItemDecoration(spacing = (currentWidth * 0.015).toInt()))
            }
        }
    }

    override fun onActionSheetItemClick(clickedItem: ShareAction, dialog: ActionSheet) {
        val id = clickedItem.id
        // fromResourceId maps the clicked id to a share target, if any. A match sends the item to
        // the view model for a share link, as the copy-link item does.
        val target = ShareTarget.fromResourceId(clickedItem.id)
        when {
            target != null && id == target.resourceId -> {
                showProgressDialog()
                viewModel.handleShareContent(clickedItem)
            }
            id == R.id.channel_detail_action_share -> {
                showProgressDialog()
                viewModel.handleShareContent(clickedItem)
            }
            id == R.id.channel_detail_action_edit -> {
                // Does nothing when no channel was selected. Otherwise the options sheet is closed
                // first, then the edit screen opens with channelInfo converted to a UGChannel.
                channelInfo?.run {
                    onDismissed()
                    doWithActivityNavController { navController ->
                        navController.navigate(Directions.toEditChannel(this@run.toUgChannel()))
                    }
                }
            }
            id == R.id.channel_detail_action_leave -> {
                // Leaving needs confirmation. The view model leaves the channel it was given
                // through setSelectedChannel when the more button was tapped.
                CommonDialog.create(
                    getString(R.string.title_leave_channel),
                    getString(R.string.message_leave_channel),
                    getString(R.string.label_leave_channel),
                    getString(R.string.label_cancel)
                ).apply {
                    setOnPrimaryAction {
                        showProgressDialog()
                        viewModel.leaveChannel()
                    }
                    showIfNeeded(childFragmentManager)
                }
            }
            id == R.id.channel_detail_action_report -> {
                ReportingActionSheet.show(
                    childFragmentManager,
                    "report_action_sheet",
                    getString(R.string.hint_report_channel),
                    {},
                    { reason, selectedItem ->
                        showProgressDialog()
                        // The report type comes from the selected item's action_sheet_data extra,
                        // with a fixed literal used when that extra is absent.
                        viewModel.handleReport(
                            selectedItem.extras?.get("action_sheet_data") as String? ?: "U", reason
                        )
                    },
                    {}
                )
            }
            id == R.id.action_share_more -> {
                showProgressDialog()
                // isShareMore makes the view model answer with ShowMoreShareableLink, which opens
                // the system chooser rather than a specific app.
                viewModel.handleShareContent(
                    clickedItem = clickedItem,
                    isShareMore = true
                )
            }
            id == R.id.channel_detail_action_add_collaborate -> {
                // No source is passed here, so a signed-out user reaches the login wall untagged.
                requireSignedInThen {
                    onDismissed()
                    openRequestWall(Source.CollaborationRequest.OptionButton)
                }
            }
        }
    }

    internal fun showShareSheet(channel: MyChannel) {
        // A detached fragment has no child manager to show the sheet on, so the call returns
        // without doing anything.
        if (isDetached) {
            return
        }
        // Collects the package name of every activity that accepts ACTION_SEND with text; with no
        // activity the list is empty.
        val installedApps =
            activity?.packageManager
                ?.queryIntentActivities(Intent(Intent.ACTION_SEND, null).apply { type = "text/*" }, 0)
                ?.mapNotNull { it.activityInfo.packageName }
                ?: emptyList()
        // The share-more entry is marked as having follow-up dialogs, because it opens the system
        // chooser after the sheet.
        val share =
            ShareSection.getActionsForPackage(installedApps)
                .map { app ->
                    app.apply {
                        if (app.id == R.id.action_share_more) {
                            app.hasFollowUpDialogs = true
                        }
                    }
                }.toList()

        // Copy link is always the first option. Role-based options are appended after it; a
        // logged-in member, for example, ends with four: copy link, request to collaborate, report
        // and leave.
        val options = mutableListOf<ShareAction>(
            ShareAction(
                id = R.id.channel_detail_action_share,
                icon = R.drawable.ic_icon_settings_link_black,
                title = R.string.label_copy_item_link,
                backgroundTint = R.color.off_white
            )
        )
        // Signed-in users get options by their role's tag. Creators can only edit, members can
        // request collaboration, report or leave, collaborators can report or leave, and any other
        // role can only report.
        if (isUserLoggedIn()) {
            when {
                channel.role == ChannelRoles.CREATOR.tag -> {
                    options.add(
                        ShareAction(
                            id = R.id.channel_detail_action_edit,
                            icon = R.drawable.ic_edit_16dp,
                            title = R.string.label_edit_channel,
                            hasFollowUpDialogs = true,
                            backgroundTint = R.color.off_white
                        )
                    )
                }
                channel.role == ChannelRoles.MEMBER.tag -> {
                    options.addAll(
                        listOf(
                            ShareAction(
                                id = R.id.channel_detail_action_add_collaborate,
                                icon = R.drawable.ic_add_collab,
                                title = R.string.label_request_collaborate,
                                hasFollowUpDialogs = true,
                                backgroundTint = R.color.off_white
                            ),
                            ShareAction(
                                id = R.id.channel_detail_action_report,
                                icon = R.drawable.ic_alert_16dp,
                                title = R.string.label_report_channel,
                                hasFollowUpDialogs = true,
                                backgroundTint = R.color.off_white
                            ),
                            ShareAction(
                                id = R.id.channel_detail_action_leave,
                                icon = R.drawable.ic_leave_16dp,
                                title = R.string.label_leave_channel,
                                hasFollowUpDialogs = true,
                                backgroundTint = R.color.off_white
                            )
                        )
                    )
                }
                channel.role == ChannelRoles.COLLABORATOR.tag -> {
                    options.addAll(
                        listOf(
                            ShareAction(
                                id = R.id.channel_detail_action_report,
                                icon = R.drawable.ic_alert_16dp,
                                title = R.string.label_report_channel,
                                backgroundTint = R.color.off_white,
                                hasFollowUpDialogs = true
                            ),
                            ShareAction(
                                id = R.id.channel_detail_action_leave,
                                icon = R.drawable.ic_leave_16dp,
                                title = R.string.label_leave_channel,
                                hasFollowUpDialogs = true,
                                backgroundTint = R.color.off_white
                            )
                        )
                    )
                }
                else -> {
                    options.add(
                        ShareAction(
                            id = R.id.channel_detail_action_report,
                            icon = R.drawable.ic_alert_16dp,
                            title = R.string.label_report_channel,
                            backgroundTint = R.color.off_white,
                            hasFollowUpDialogs = true
                        )
                    )
                }
            }
        } else {
            // A signed-out user only gets report, without the follow-up flag that the signed-in
            // report items carry.
            options.add(
                ShareAction(
                    id = R.id.channel_detail_action_report,
                    icon = R.drawable.ic_alert_16dp,
                    title = R.string.label_report_channel,
                    backgroundTint = R.color.off_white
                )
            )
        }
        val normalSections =
            listOf<ShareSection>(
                ShareSection().apply {
                    items = share
                    titleRes = R.string.label_action_share
                },
                ShareSection().apply {
                    items = options
                    titleRes = R.string.label_more_options
                }
            )
        val sheet = ActionSheet.create(normalSections)
        // Kept so that onDismissed can close this sheet before an action navigates away.
        actionSheetDialog = sheet
        sheet.showIfNotShown(childFragmentManager)
    }

    private fun createSortItem(resId: Int, namResId: Int): ShareAction {
        // The chosen option gets a tick icon and keeps the default text color (null), while every
        // other option has no icon and white text.
        return ShareAction(
            id = resId,
            icon = if (resId == sortOption) {
                R.drawable.ic_icon_tick_red
            } else {
                null
            },
            title = namResId,
            textColor = if (resId == sortOption) {
                null
            } else {
                R.color.white
            }
        )
    }
}
