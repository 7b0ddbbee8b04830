/*
 * Shows a screen for finding people to follow through device contacts and, when the Facebook
 * access control reports enabled, Facebook friends. On view creation it wires the list, buttons
 * and observers, then asks the view model for an initial load only when no state value exists yet.
 * Each emitted ViewState toggles the progress bar, swipe refresh, empty panels and error panel,
 * and a Success value is merged into one adapter list. Contact search goes through a READ_CONTACTS
 * runtime permission flow that re-enters findContactFriends once granted, while follow, unfollow
 * and profile taps are routed to the view model or navigation.
 */
package com.ixdenex.android.app.ui.screen.finduser.social

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.AccessToken
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showUnfollowDialog
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickAction
import com.ixdenex.android.app.ui.common.widgets.LMSimpleRecyclerView
import com.ixdenex.android.app.ui.screen.finduser.FindUserListAdapter2
import com.ixdenex.android.app.ui.screen.finduser.FindUserItem
import com.ixdenex.android.app.ui.screen.finduser.dialogs.FindFriendErrorDialog
import com.ixdenex.android.app.ui.screen.finduser.dialogs.FindFriendNoFriendDialog
import com.ixdenex.android.app.ui.screen.navigation.doWithActivityNavController
import com.ixdenex.android.app.ui.screen.social.FacebookAccessControl
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.app.util.IxdenexDialogUtils
import com.ixdenex.android.component.metrics.Source
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.SocialFeatureException
import com.ixdenex.android.domain.usecase.social.auth.SocialSessionService
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import dagger.hilt.android.AndroidEntryPoint
import analytics.Analytics
import app.event2.OneTimeEventObserver
import app.analytics.events.FriendSearchEvent
import app.analytics.events.UserActionEvent
import javax.inject.Inject
import tracking.ExposureTracker
import com.ixdenex.android.app.model.helper.PermissionHelper
import api.endpoints.SocialAccountApi
import app.ui.binding.FindSocialUserBinding
import dagger.Lazy

/**
 * The fragment is its own PermissionCallback, so the contact rationale dialog can call back into
 * onContactsPermissionRequested.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class FindSocialUserFragment : Hilt_FindSocialUserFragment<FindSocialUserBinding>(),
	PermissionCallback {

	/**
	 * Handed to the view model factory rather than used directly by the fragment.
	 */
	@Inject
	lateinit var connectFacebookAccount: SocialSessionService

	@Inject
	lateinit var viewModelFactory: FindSocialUserViewModelFactory

	/**
	 * Resolved through get() on each use, so the isEnabled flag is read fresh in setUpViews,
	 * loadSuggestedUsers and bindUsers.
	 */
	@Inject
	lateinit var facebookAccessibilityControl: Lazy<FacebookAccessControl>

  @Inject
  lateinit var socialAccountApi: SocialAccountApi

	override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FindSocialUserBinding get() {
		return FindSocialUserBinding::inflate
	}

	/**
	 * Holds only the no-connection message dialog, so a repeated tap can dismiss the previous one
	 * before showing another.
	 */
	private var loadingDialog: AlertDialog? = null

	private val viewModel: FindSocialUserViewModel by viewModels {
		// The key and SavedStateHandle are ignored; the view model is built only from the injected
		// session service.
		object : AbstractSavedStateViewModelFactory(this, arguments) {
			override fun <T : ViewModel> create(
				key: String,
				modelClass: Class<T>,
				handle: SavedStateHandle
			): T {
				return viewModelFactory.create(connectFacebookAccount) as T
			}
		}
	}

	/**
	 * Callbacks are positional: Facebook search, contact search, Facebook paging, contact paging,
	 * profile open, then follow toggle.
	 */
	private val adapter2: FindUserListAdapter2 by lazy {
		FindUserListAdapter2(
			{ onFindFacebookFriendsClicked() },
			{ findContactFriends() },
			{ viewModel.loadMoreFBFriends() },
			{ viewModel.loadMoreContactFriends() },
			{ openProfile(it) },
			{ user, willFollow ->
				trackFollowAction(user, willFollow)
				// Unfollowing asks for confirmation first
				if (!willFollow) showUnfollowDialog(
					user.displayName) {
					// Runs only from the confirmation callback, so an unfollow reaches the view
					// model only after the user confirms.
					viewModel.updateFollowStatus(user.rawUserName, willFollow)
				} else {
					viewModel.updateFollowStatus(user.rawUserName, willFollow)
				}
			}
		)
	}

	private fun findContactFriends() {
		Analytics.getEventTrackers().track(FriendSearchEvent.FindContactsEvent)
		// Below M, contact access is granted at install time, so the load proceeds without any
		// runtime check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionHelper.hasPermissions(context, *PERMISSIONS)) {
				if (PermissionHelper.shouldShowRationale(activity, *PERMISSIONS)) {
					showContactPermissionRationale(this)
				} else {
					permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
				}
				// Stops here so no contact load starts without permission; the launcher callback
				// calls this method again after a grant.
				return
			}
		}
		viewModel.loadContactFriendsFromStart(requireContext())
	}

	/**
	 * Registered as a property initializer so the launcher exists before the fragment is created,
	 * as registerForActivityResult requires.
	 */
	private val permissionLauncher =
		registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
			if (granted) {
				// Re-entering passes the permission check now, but also tracks FindContactsEvent a
				// second time.
				findContactFriends()
			} else {
				IxdenexDialogUtils.showMessageDialog(
					activity, null, getString(R.string.message_contact_permission_denied)
				)
			}
		}

	override fun onContactsPermissionRequested() {
		permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
	}

	private fun onFindFacebookFriendsClicked() {
		Analytics.getEventTrackers().track(FriendSearchEvent.FindFacebookFriendsEvent)
		// "-" is reported when there is no network connection
		if (DeviceUtils.getNetworkType(activity) == "-") {
			// Dismissing first keeps repeated taps from stacking message dialogs.
			loadingDialog?.dismiss()
			loadingDialog = IxdenexDialogUtils.showMessageDialog(
				activity, "", getString(R.string.message_error_no_connection)
			)
		} else {
			viewModel.loadFBFriendsFromStart()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setUpViews()
		observeData()

		// A view recreated while the view model already holds a state value reuses it instead of
		// loading again.
		if (viewModel.getLiveState().value?.value == null) {
			loadSuggestedUsers()
		}
	}

	private fun loadSuggestedUsers() {
		// True only when the Facebook feature is on and a current token exists without
		// user_friends; with no token it is false.
		val isFacebookFriendPermissionNeeded =
			facebookAccessibilityControl.get()
				.isEnabled && isPermissionMissing("user_friends")

		viewModel.loadSocialFriends(
			requireContext(),
			isFacebookFriendPermissionNeeded,
			PermissionHelper.hasPermissions(context, *PERMISSIONS),
		)
	}

	private fun isPermissionMissing(permission: String): Boolean {
		val accessToken = AccessToken.getCurrentAccessToken()
		// A null token returns false, so a user who never logged in is not treated as missing the
		// permission.
		return accessToken != null && !accessToken.permissions.contains(permission)
	}


	private fun observeData() {
		viewModel.getLiveState().observe(viewLifecycleOwner) { onUiStateChanged(it) }
		// EmptyStateItem shows the loading dialog and any other event dismisses it; LoadMoreItem
		// and ErrorItem additionally show the no-friend dialog.
		viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver { uiEvent ->
			if (uiEvent is SocialUserListItem.EmptyStateItem) {
				displayLoadingDialog()
			} else {
				dismissProgressDialog()
			}
			when (uiEvent) {
				SocialUserListItem.EmptyStateItem, SocialUserListItem.HeaderItem -> {
				}
				SocialUserListItem.LoadMoreItem, SocialUserListItem.ErrorItem -> showNoFriendDialog()
			}
		})
		// Known errors get a specific message; any other error falls back to the generic
		// find-friend error dialog.
		connectErrorEventFrom(viewModel) { error, _ ->
			when (error) {
				is NoConnectionException -> displayAlertMessage(message = getString(R.string.message_error_no_connection))
				is SocialFeatureException.OperationCancelException -> displayAlertMessage(
					message = getString(
						R.string.message_login_fail
					)
				)
				is SocialFeatureException.AlreadyTakenException -> displayAlertMessage(
					message = getString(
						R.string.message_fb_account_taken
					)
				)
				else -> showFindFriendErrorDialog()
			}
		}
	}

	private fun onUiStateChanged(uiState: ViewState<FindSocialUsersUiModel>?) {
		updateViews(uiState)
		// Views are updated for every state, but the list is resubmitted only on Success.
		if (uiState is Success) bindUsers(uiState.value)
	}

	private fun openProfile(userName: String) {
		doWithActivityNavController { navController ->
			navController.navigate(
				R.id.action_global_user_profile,
				bundleOf(
					"username" to userName,
					"source" to "search"
				)
			)
		}
	}

	private fun bindUsers(value: FindSocialUsersUiModel) {
		val isFacebookFriendsEnabled = facebookAccessibilityControl.get().isEnabled
		// Contacts come first, then Facebook items; with 3 contact and 2 Facebook items and the
		// feature disabled, the adapter receives 3 items.
		val allItems = value.contactItems + when (isFacebookFriendsEnabled) {
			true -> value.fbItems
			false -> emptyList()
		}
		adapter2.submitList(allItems)
	}

	private fun setUpViews() {
		binding.listUser.setLayoutManager(LinearLayoutManager(activity))
		binding.listUser.setAdapter(adapter2)
		binding.listUser.setSwipeRefreshLayout(binding.swipeRefresh)
		binding.listUser.setActionListener(object : LMSimpleRecyclerView.ActionListener {
			override fun onRefresh() = loadSuggestedUsers()
			// Paging is triggered through the adapter's load-more callbacks instead of this
			// listener.
			override fun onLoadMore() {
			}
		})

		// Hidden rather than disabled, so the button takes no layout space when the Facebook
		// feature is off.
		binding.buttonFindFacebookFriends.visibility =
			when (facebookAccessibilityControl.get().isEnabled) {
				true -> View.VISIBLE
				false -> View.GONE
			}
		binding.buttonFindFacebookFriends.setClickAction { onFindFacebookFriendsClicked() }
		binding.buttonFindContactFriends.setClickAction { findContactFriends() }
		binding.actionRefresh.setClickAction { loadSuggestedUsers() }

		ExposureTracker().start(null)
	}

	private fun showFindFriendErrorDialog() = FindFriendErrorDialog().show(childFragmentManager, null)
	private fun showNoFriendDialog() = FindFriendNoFriendDialog().show(childFragmentManager, null)

	/**
	 * Only the positive button requests the permission; any other button value leaves the dialog
	 * without action.
	 */
	private fun showContactPermissionRationale(request: PermissionCallback) =
		IxdenexDialogUtils.showActionDialog(
			activity,
			null,
			getString(R.string.message_acess_contact),
			getString(R.string.label_button_ok),
			null,
			null,
			false
		) { _, which ->
			when (which) {
				DialogInterface.BUTTON_POSITIVE -> request.onContactsPermissionRequested()
				else -> {
				}
			}
		}

	private fun trackFollowAction(
		user: FindUserItem.UserItem,
		willFollow: Boolean
	) {
		// Only follows are tracked; unfollows send no analytics event.
		if (willFollow) {
			Analytics.getEventTrackers().track(
				UserActionEvent.Follow(
					user.rawUserName,
					Source.FollowAction.SearchUser
				)
			)
		}
	}

	companion object {
		private val PERMISSIONS = arrayOf(Manifest.permission.READ_CONTACTS)
	}

	private fun updateViews(uiState: ViewState<FindSocialUsersUiModel>?) {
		if (uiState == null) return
		val isLoading = uiState is Loading
		val value = uiState.value
		// A load with existing content shows the swipe spinner over the list, while a load with no
		// content shows the full progress bar instead, so exactly one indicator appears per
		// Loading state.
		binding.swipeRefresh.isRefreshing = isLoading && value?.hasContent == true
		binding.progressBar.isVisible = isLoading && value?.hasContent != true
		// The empty-state panels appear only on Success, chosen by emptyKind: LoggedIn shows
		// suggestions, NonLoggedIn shows the start panel.
		binding.panelSuggestedSocialFriends.isVisible =
			uiState is Success && uiState.value?.emptyKind == FindSocialUsersUiModel.EmptyKind.LoggedIn
		binding.panelFindUserStart.isVisible =
			uiState is Success && uiState.value?.emptyKind == FindSocialUsersUiModel.EmptyKind.NonLoggedIn
		// The list stays visible whenever the state carries content, including during Loading and
		// Fail.
		binding.listUser.isVisible = value?.hasContent == true
		binding.panelConnectivityError.isVisible = uiState is Fail
	}
}
