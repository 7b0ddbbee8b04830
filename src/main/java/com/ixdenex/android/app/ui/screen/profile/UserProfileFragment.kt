package com.ixdenex.android.app.ui.screen.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.ixdenex.android.app.data.util.isUserLoggedIn
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.screen.notif.NotificationUIFlag
import com.ixdenex.android.deeplink.DeeplinkResultContract
import com.ixdenex.android.domain.entity.social.user.User
import app.ui.binding.ScreenProfileBinding
import dagger.hilt.android.AndroidEntryPoint

/**
 * The profile tab (nav_user_profile) and other users' profiles: header with the user's picture,
 * names, caption and counts, the follow button, and the content tabs of UserProfilePagerAdapter.
 * A null "username" argument shows the viewer's own profile.
 */
@AndroidEntryPoint(com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment::class)
class UserProfileFragment : Hilt_UserProfileFragment<ScreenProfileBinding>() {

    internal val viewModel: UserProfileViewModel by viewModels()

    internal val notificationUIFlag: NotificationUIFlag by lazy { NotificationUIFlag() }

    internal val deeplinkLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(DeeplinkResultContract()) { }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenProfileBinding =
        ProfileBindingInflater

    private var pagerAdapter: UserProfilePagerAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setUsername(arguments?.getString("username"))

        val profileBinding = binding as ScreenProfileBinding
        profileBinding.actionUser.setOnClickListener { RefreshProfileAction(this).invoke() }
        profileBinding.labelBioLink.setOnClickListener { viewModel.user.value?.let { openBioLink(it) } }

        viewModel.user.observe(viewLifecycleOwner) { user -> user?.let { showUser(profileBinding, it) } }
        viewModel.loadError.observe(viewLifecycleOwner) { error ->
            profileBinding.panelUserInfoError.isVisible = error != null
            profileBinding.panelUserInfo.isVisible = error == null
            if (error != null) {
                profileBinding.labelErrorMessage.text = getErrorMessageFor(error)
            }
        }
        viewModel.loadUser()
    }

    private fun showUser(profileBinding: ScreenProfileBinding, user: User) {
        val ownProfile = viewModel.username == null || viewModel.username == user.username
        profileBinding.imageUserProfile.loadProfileImage(user.imageUrl)
        profileBinding.labelName.text = user.name.ifEmpty { user.username }
        profileBinding.labelTitle.text = user.username
        profileBinding.labelCaption.text = user.caption
        profileBinding.labelCaption.isVisible = !user.caption.isNullOrEmpty()
        profileBinding.labelBioLink.text = user.bioLink
        profileBinding.labelBioLink.isVisible = !user.bioLink.isNullOrEmpty()
        profileBinding.labelFollowers.text = user.followersCount.toString()
        profileBinding.labelFollowing.text = user.followingCount.toString()
        profileBinding.ivVerifiedBadge.isVisible = user.isVerified
        profileBinding.actionUser.isVisible = !ownProfile
        profileBinding.actionUser.isSelected = user.isFollowing

        val username = user.username ?: return
        if (pagerAdapter == null) {
            pagerAdapter = UserProfilePagerAdapter(username, ownProfile, isUserLoggedIn(), childFragmentManager)
            profileBinding.pagerUserContent.offscreenPageLimit = UserProfilePagerAdapter.OFFSCREEN_PAGE_LIMIT
            profileBinding.pagerUserContent.adapter = pagerAdapter
            profileBinding.tabContent.setupWithViewPager(profileBinding.pagerUserContent)
        }
    }

    /**
     * Reloads the header; called by the content tabs after a change that moves its counts.
     */
    fun refreshUserProfile() {
        viewModel.loadUser()
    }

    fun refreshIfLoggedIn() {
        if (isUserLoggedIn()) {
            viewModel.loadUser()
        }
    }
}

/**
 * Opens a profile's bio link through the deep-link contract; a missing or blank link opens nothing.
 */
internal fun ActivityResultLauncher<String>.handleBioLink(bioLink: String?) {
    if (!bioLink.isNullOrBlank()) {
        launch(bioLink)
    }
}
