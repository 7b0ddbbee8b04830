/*
 * Shows a channel's members in one list and search matches in a second list, both fed by
 * ChannelMembersViewModel. onCreate hands the channel from the navigation arguments to the view
 * model and starts a refresh. onViewCreated then wires both lists to one refresh layout and one
 * refresh/load-more listener, and connects the search bar, back handling and the view-model
 * observers. renderViewState picks which list, error view and spinner are visible from the
 * Loading, Success or Fail state and its inSearchMode flag. Row callbacks and action-sheet items
 * turn into view-model calls, most of them behind confirmation dialogs.
 */
package com.ixdenex.android.app.ui.screen.channels.member

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.dialog.CommonDialog
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.widgets.ContentAwareRecyclerView
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.common.widgets.actionsheet.ActionSheet
import com.ixdenex.android.app.ui.common.widgets.actionsheet.reporting.ReportingActionSheet
import com.ixdenex.android.app.ui.screen.channels.member.listAdapter.ChannelUserAdapter
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.navigation.setNavigationResult
import app.ui.binding.FragmentChannelMembersBinding
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.ixdenex.ReportType
import com.ixdenex.android.domain.entity.social.ixdenex.getTypeFromSlug
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.OneTimeEventObserver
import app.base.Directions
import sharesheet.ShareSection
import app.ui.userlist.ChannelUsersUiModel
import app.ui.userlist.UserDialogEvent
import app.ui.userlist.UserListItem

/**
 * Hilt generates Hilt_ChannelMembersFragment as a subclass of BaseMVVMFragment, so this class
 * extends the generated type. The fragment also implements ActionSheet.ActionSheetListener because
 * onMoreClicked passes `this` to MemberActionSheet.showActionSheet, and the chosen action comes
 * back through onActionSheetItemClick.
 */
@AndroidEntryPoint(BaseMVVMFragment::class)
class ChannelMembersFragment :
    Hilt_ChannelMembersFragment<FragmentChannelMembersBinding>(),
    ActionSheet.ActionSheetListener {

    companion object {}

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentChannelMembersBinding =
        FragmentChannelMembersBinding::inflate

    private val navArgs by navArgs<ChannelMembersFragmentArgs>()
    /**
     * Lazy so the navigation arguments are read on first use, which is in onCreate, rather than
     * while the fragment is being constructed.
     */
    private val channel by lazy { navArgs.channel }

    /**
     * The trailing Unit gives the lambda the plain (String) -> Unit shape the adapter takes.
     * Navigation goes through the activity's nav controller, not the fragment's own.
     */
    private val onViewProfile = { username: String ->
        doWithActivityNavController { navController ->
            navController.navigate(Directions.toUserProfile(username))
        }
        Unit
    }

    /**
     * Passes the row's current follow state as isFollowing. What happens next, including any
     * unfollow confirmation, is left to the view model.
     */
    private val onUpdateFollow = { userId: String, username: String, isFollowed: Boolean ->
        viewModel.updateFollow(userId, username, isFollowing = isFollowed)
        Unit
    }
    private val onMoreClicked = { item: UserListItem.UserItem ->
        MemberActionSheet.showActionSheet(this, channel, item)
        Unit
    }

    /**
     * Each list gets its own adapter with the same callbacks. That way search results can be
     * cleared or replaced without touching the main member list.
     */
    private val memberAdapter by lazy {
        ChannelUserAdapter(
            onViewProfile,
            onUpdateFollow,
            onMoreClicked,
        )
    }

    private val searchAdapter by lazy {
        ChannelUserAdapter(
            onViewProfile,
            onUpdateFollow,
            onMoreClicked,
        )
    }

    private val viewModel: ChannelMembersViewModel by viewModels()

    /**
     * Called at the end of onViewCreated and bound to viewLifecycleOwner. The observers go away
     * with the view and are added again when the view is recreated, so they never touch a
     * destroyed binding.
     */
    private fun observeViewModel() {
        viewModel.liveState.observe(viewLifecycleOwner) {
            renderViewState(it)
        }
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { event ->
            when (event) {
                is UserDialogEvent.ShowUnFollowDialog -> {
                    // Only the confirm action sends the request, this time with doFollow = true
                    // and isFollowing = false. Cancelling the dialog sends nothing.
                    showUnfollowDialog(event.username) {
                        viewModel.updateFollow(event.userId, event.username, doFollow = true, isFollowing = false)
                    }
                }
                is UserDialogEvent.ShowRetryReportUser -> {
                    // The progress dialog is removed first so it does not stay over the retry
                    // dialog. The primary action re-sends the same userId, reason and description
                    // carried by the event.
                    dismissProgressDialog()
                    CommonDialog.create(
                        title = getString(R.string.title_report_user_fail),
                        message = getString(R.string.message_report_user_fail),
                        primaryAction = getString(R.string.label_button_ok),
                        secondaryAction = getString(R.string.label_button_cancel),
                    ).apply {
                        setOnPrimaryAction {
                            viewModel.reportUser(event.userId, event.reason, event.description)
                        }
                    }.showIfNeeded(childFragmentManager)
                }
                is UserDialogEvent.ShowReported -> {
                    showReportSuccess(event.reason)
                }
                is UserDialogEvent.Dismiss -> {
                    displayLoadingDialog()
                }
            }
        })
    }

    /**
     * Spinner, swipe indicator and error views are updated for every state. The lists and adapters
     * change only on Success or Fail.
     */
    private fun renderViewState(state: ViewState<ChannelUsersUiModel>) {
        val isLoading = state is Loading
        if (isLoading) {
            binding.errorView.makeGone()
            binding.searchErrorView.makeGone()
            binding.rvChannelMembers.makeVisible()
            // The overlay spinner is only shown outside search mode.
            if (state.value?.inSearchMode != true) {
                displayLoadingDialog()
            }
        } else {
            dismissProgressDialog()
        }

        // The swipe-refresh indicator tracks loading in both modes, because both lists share this
        // refresh layout.
        binding.refreshChannelMembers.isRefreshing = isLoading

        if (state is Success) {
            val inSearchMode = state.value.inSearchMode
            // clearSearchResults = false keeps the search adapter's current list until submitList
            // below replaces it. Otherwise the list would briefly empty out.
            showMemberList(inSearchMode, clearSearchResults = false)
            // Example: in search mode a query with zero matches gives an empty filteredUsers, and
            // the "no result" view shows. Outside search mode it is always hidden.
            showSearchEmptyState(inSearchMode && state.value.filteredUsers.isEmpty())
            binding.errorView.makeGone()
            if (inSearchMode) {
                // Only the visible list gets new data and a new load-more flag. The hidden adapter
                // keeps whatever it last received.
                binding.rvSearchChannelMembers.enableLoadMore = (state.value.hasSearchMore)
                searchAdapter.submitList(state.value.filteredUsers)
            } else {
                binding.rvChannelMembers.enableLoadMore = (state.value.hasMore)
                memberAdapter.submitList(state.value.users)
            }
        } else if (state is Fail) {
            binding.rvChannelMembers.makeGone()
            binding.rvSearchChannelMembers.makeGone()
            if (state.value?.inSearchMode == true) {
                showSearchError(state.error)
            } else {
                // The shared error view is stripped down to its message, in the subtitle color.
                // showSearchError styles the search error view the same way.
                binding.errorView.apply {
                    headerLabel.makeGone()
                    iconDisplay.makeGone()
                    actionView.makeGone()
                    messageLabel.setText(getErrorMessageFor(state.error))
                    messageLabel.makeVisible()
                    messageLabel.setTextColor(
                        messageLabel.context.getContextColor(
                            R.color.ixdenex_text_color_subtitle_2,
                        ),
                    )
                    isVisible = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here rather than in onViewCreated so the refresh runs once per fragment instance,
        // not again each time the view is recreated.
        viewModel.setChannelAndRefresh(channel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // System back and the toolbar's navigation button both go through handleBackPressed. The
        // callback is tied to the view lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBackPressed()
        }
        binding.toolbar.setNavigationOnClickListener {
            handleBackPressed()
        }
        this.binding.tvTitle.text = channel.name
        // One listener serves both lists, so a refresh or load-more from either one calls the same
        // view-model method.
        val refreshable = object : ContentAwareRecyclerView.ContentActionListener {
            override fun onRefresh() {
                viewModel.refresh()
            }

            override fun onLoadMore() {
                viewModel.loadMore()
            }
        }
        // Main list
        binding.rvChannelMembers.apply {
            adapter = memberAdapter
            layoutManager = LinearLayoutManager(this@ChannelMembersFragment.context)
            refreshLayout = binding.refreshChannelMembers
            // The main list reports its item count as the last data position and declares two
            // headers. The search list below declares none.
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return memberAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return memberAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 2
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            contentActionListener = refreshable
            // Turning off change animations makes in-place updates such as a follow toggle rebind
            // instantly instead of cross-fading.
            itemAnimator?.changeDuration = 0
            (itemAnimator as? DefaultItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }
        // Search results list
        binding.rvSearchChannelMembers.apply {
            adapter = searchAdapter
            layoutManager = LinearLayoutManager(this@ChannelMembersFragment.context)
            refreshLayout = binding.refreshChannelMembers
            adapterContentCallback = object : ContentAwareRecyclerView.AdapterContentCallback {
                override fun getItemCount(): Int {
                    return searchAdapter.itemCount
                }

                override fun getLastDataPosition(): Int {
                    return searchAdapter.itemCount
                }

                override fun getHeaderCount(): Int {
                    return 0
                }

                override fun getFooterCount(): Int {
                    return 0
                }
            }
            contentActionListener = refreshable
            itemAnimator?.changeDuration = 0
            (itemAnimator as? DefaultItemAnimator)?.apply {
                supportsChangeAnimations = false
            }
        }
        // Typing and submitting both forward the query. Returning false leaves SearchView's
        // default handling in place.
        binding.searchBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.onQueryChanged(newText)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.onQueryChanged(query)
                return false
            }
        })
        observeViewModel()
    }

    /**
     * A non-empty query is cleared first without submitting. The screen then switches to the main
     * list, and the default clearSearchResults = true empties the search adapter. Only a back
     * press with an empty query leaves the screen.
     */
    private fun handleBackPressed() {
        val keyword = binding.searchBar.query
        if (keyword != null && keyword.isNotEmpty()) {
            binding.searchBar.setQuery(null, false)
            showMemberList(inSearchMode = false)
        } else {
            doWithActivityNavController { navController ->
                val viewState = viewModel.liveState.value
                // Because of type erasure, the `as?` cast only checks that the state is a
                // ViewState. The result is false when there is no state, no value, or no followed
                // creator.
                @Suppress("UNCHECKED_CAST")
                navController.setNavigationResult(
                    key = "result_creator_following",
                    result = (viewState as? ViewState<ChannelUsersUiModel>)?.value?.hasFollowedCreator ?: false,
                )
                // The result is stored under "result_creator_following" before popping, so the
                // previous screen can read it when it resumes.
                navController.popBackStack()
            }
        }
    }

    private fun showSearchEmptyState(isEmpty: Boolean) {
        binding.searchErrorView.apply {
            // hideAll resets the view before only the message is filled in. Visibility follows
            // isEmpty, so passing false hides this view.
            hideAll()
            messageLabel.text = getString(R.string.message_no_result)
            isVisible = isEmpty
        }
    }

    /**
     * Each branch also hides the error view that belongs to the list it hides, so a stale error
     * never sits beside the other list.
     */
    private fun showMemberList(inSearchMode: Boolean, clearSearchResults: Boolean = true) {
        if (inSearchMode) {
            binding.rvChannelMembers.makeGone()
            binding.errorView.makeGone()
            binding.rvSearchChannelMembers.makeVisible()
        } else {
            binding.rvChannelMembers.makeVisible()
            binding.rvSearchChannelMembers.makeGone()
            binding.searchErrorView.makeGone()
        }
        if (clearSearchResults) {
            searchAdapter.submitList(emptyList())
        }
    }

    private fun showSearchError(error: Throwable) {
        binding.searchErrorView.apply {
            headerLabel.makeGone()
            iconDisplay.makeGone()
            actionView.makeGone()
            messageLabel.setText(getErrorMessageFor(error))
            messageLabel.makeVisible()
            messageLabel.setTextColor(
                messageLabel.context.getContextColor(
                    R.color.ixdenex_text_color_subtitle_2,
                ),
            )
            isVisible = true
        }
    }

    /**
     * Every action expects the row's UserListItem.UserItem in the item's extras under
     * "action_sheet_data". If it is missing or of another type, the confirm button does nothing.
     */
    override fun onActionSheetItemClick(clickedItem: ShareSection.ShareAction, dialog: ActionSheet) {
        when (clickedItem.id) {
            R.id.channel_detail_action_block -> {
                childFragmentManager.showCommonDialog {
                    setTitle(getString(R.string.confirm_block))
                    setMessage(getString(R.string.confirm_block_desc))
                    setPositiveButton(getString(R.string.block)) {
                        // The extras are read when Block is confirmed, not when the sheet item was
                        // tapped. Blocking uses the username, while the role actions use the id.
                        val data = clickedItem.extras?.get("action_sheet_data") as? UserListItem.UserItem
                        data ?: return@setPositiveButton
                        viewModel.blockUser(data.username)
                    }
                    setNegativeButton(getString(R.string.label_cancel))
                }
            }
            R.id.channel_detail_action_add_collaborate -> {
                childFragmentManager.showCommonDialog {
                    setTitle(getString(R.string.title_make_collaborator))
                    setMessage(getString(R.string.message_make_collaborator))
                    setPositiveButton(getString(R.string.label_make_collaborator)) {
                        val data = clickedItem.extras?.get("action_sheet_data") as? UserListItem.UserItem
                        data ?: return@setPositiveButton
                        viewModel.updateChannelUserRole(data.id, ChannelRoles.COLLABORATOR)
                    }
                    setNegativeButton(getString(R.string.label_cancel))
                }
            }
            R.id.channel_detail_action_kick -> {
                childFragmentManager.showCommonDialog {
                    setTitle(getString(R.string.title_kick_member))
                    setMessage(getString(R.string.message_kick_member))
                    setPositiveButton(getString(R.string.label_kick_member)) {
                        val data = clickedItem.extras?.get("action_sheet_data") as? UserListItem.UserItem
                        data ?: return@setPositiveButton
                        // Collaborators and members are removed through different view-model
                        // calls. Any other role does nothing.
                        when (data.role) {
                            ChannelRoles.COLLABORATOR -> viewModel.removeCollabFromChannel(data.id)
                            ChannelRoles.MEMBER -> viewModel.removeUser(data.id)
                            else -> Unit
                        }
                    }
                    setNegativeButton(getString(R.string.label_cancel))
                }
            }
            R.id.channel_detail_action_remove_collaborate -> {
                childFragmentManager.showCommonDialog {
                    setTitle(getString(R.string.title_remove_collaborator))
                    setMessage(getString(R.string.message_remove_collaborator))
                    setPositiveButton(getString(R.string.label_remove_collaborator)) {
                        val data = clickedItem.extras?.get("action_sheet_data") as? UserListItem.UserItem
                        data ?: return@setPositiveButton
                        viewModel.updateChannelUserRole(data.id, ChannelRoles.MEMBER)
                    }
                    setNegativeButton(getString(R.string.label_cancel))
                }
            }
            // Reporting opens its own sheet with no confirmation dialog. The user id is captured
            // before the sheet opens, so the submit lambda no longer depends on the tapped item.
            R.id.channel_detail_action_report -> {
                val data = clickedItem.extras?.get("action_sheet_data") as? UserListItem.UserItem
                val userId = data?.id ?: return
                // The reason comes from the selected report item's extras. When it is missing, "U"
                // is sent instead.
                ReportingActionSheet.show(
                    childFragmentManager,
                    tag = "user_report_action_sheet",
                    fieldHint = getString(R.string.hint_report_user),
                    onReportTypeSelectedListener = {},
                    onReportSubmitListener = { description, actionSheetItem ->
                        val reason =
                            actionSheetItem.extras?.get("action_sheet_data") as? String
                        viewModel.reportUser(userId, reason ?: "U", description)
                    },
                    onReportDismissListener = {},
                )
            }
        }
    }

    /**
     * The slug is mapped to a ReportType, and that type's position in ReportType.values() indexes
     * the report_types string array. The array must therefore hold one entry per ReportType, in
     * declaration order.
     */
    private fun showReportSuccess(type: String) {
        dismissProgressDialog()
        val message = getString(
            R.string.message_report_user_done,
            resources.getStringArray(R.array.report_types)[ReportType.values().indexOf(getTypeFromSlug(type))],
        )
        displayCenterToast(message)
    }
}
