/*
 * Holds the profile screen's state and runs its actions. The loaded user and the last load error
 * are LiveData that the fragment observes. Follow, block, report, resend and share calls run in
 * viewModelScope and report their outcomes through emitEffect or emitError, with report, block and
 * resend emitting Loading first. Following reloads the user afterwards in every case, and blocking
 * reloads it after a success, so that the header matches the server.
 */
package com.ixdenex.android.app.ui.screen.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.user.BlockUser
import com.ixdenex.android.domain.usecase.social.user.FollowActions
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile
import com.ixdenex.android.domain.usecase.social.user.ReportUser
import com.ixdenex.android.domain.usecase.social.user.SyncUserData
import com.ixdenex.android.domain.usecase.util.ShareLinkGenerator
import com.ixdenex.android.mvvm.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import sharesheet.ShareSection

/**
 * State of the profile screen: the shown user (null username = the viewer's own profile), follow,
 * block, report and share actions and the verification e-mail's resend. One-off outcomes go out as
 * [ProfileEvent]s.
 */
@HiltViewModel
class UserProfileViewModel @Inject constructor(
    private val getUserProfile: GetUserProfile,
    private val followActions: FollowActions,
    private val blockUser: BlockUser,
    private val reportUser: ReportUser,
    private val resendVerificationEmail: SyncUserData,
    private val shareLinkGenerator: ShareLinkGenerator
) : BaseViewModel<ProfileEvent>() {

    private val userMutable = MutableLiveData<User?>()
    val user: LiveData<User?> get() = userMutable

    private val loadErrorMutable = MutableLiveData<Throwable?>()
    val loadError: LiveData<Throwable?> get() = loadErrorMutable

    /**
     * Read by every loadUser call, so it must be set before the first load.
     */
    var username: String? = null
        private set

    fun setUsername(username: String?) {
        this.username = username
    }

    fun loadUser() {
        viewModelScope.launch {
            try {
                val loaded = getUserProfile.getUserProfile(username)
                // The error is cleared before the user is set, so a successful retry flips the
                // fragment's panels back to the user info; a failure keeps the last loaded user.
                loadErrorMutable.value = null
                userMutable.value = loaded
            } catch (e: Throwable) {
                loadErrorMutable.value = e
            }
        }
    }

    /**
     * Follows the shown user when not yet followed, unfollows otherwise, then reloads the profile
     * so the counts and the button follow the server.
     */
    fun handleUserFollowingAction() {
        // Does nothing until a user with a username has loaded; the follow state used is the one
        // in that snapshot.
        val shown = userMutable.value ?: return
        val target = shown.username ?: return
        viewModelScope.launch {
            try {
                if (shown.isFollowing) {
                    followActions.unfollowUser(target)
                } else {
                    followActions.followUser(target)
                }
            } catch (e: Throwable) {
                // A failed follow or unfollow is emitted as an error, and the profile is still
                // reloaded below.
                emitError { e }
            }
            loadUser()
        }
    }

    fun reportUser(userId: String, reason: String, description: String?) {
        viewModelScope.launch {
            emitEffect { ProfileEvent.Loading }
            try {
                // A null description is sent as empty, while FailToReport keeps the original so
                // that a retry can pass it again.
                reportUser.reportUser(userId, reason, description.orEmpty())
                emitEffect { ProfileEvent.SuccessToReport(userId, reason) }
            } catch (e: BaseDomainException) {
                emitEffect { ProfileEvent.FailToReport(userId, reason, description, e.code) }
            }
        }
    }

    /**
     * Blocks ([block] true) or unblocks the shown user.
     */
    fun updateBlockUser(block: Boolean) {
        // Uses the loaded user's username and falls back to the username argument; with neither,
        // nothing happens.
        val target = userMutable.value?.username ?: username ?: return
        viewModelScope.launch {
            emitEffect { ProfileEvent.Loading }
            try {
                blockUser.blockUser(target, block)
                emitEffect { ProfileEvent.SuccessUpdateBlockUser(block) }
                // Only a successful change reloads the profile.
                loadUser()
            } catch (e: BaseDomainException) {
                emitEffect { ProfileEvent.FailToBlockUser(e.code) }
            }
        }
    }

    /**
     * Sends the verification e-mail again; [ProfileEvent.Idle] once it is sent.
     */
    fun resendVerificationEmail() {
        viewModelScope.launch {
            emitEffect { ProfileEvent.Loading }
            try {
                // The constructor parameter that shares this method's name, a SyncUserData, does
                // the sending.
                resendVerificationEmail.syncUserData()
                emitEffect { ProfileEvent.Idle }
            } catch (e: BaseDomainException) {
                emitEffect { ProfileEvent.FailToResendEmail(e.code) }
            }
        }
    }

    /**
     * Makes the shown profile's link for the share target [action] stands for.
     */
    fun shareProfile(action: ShareSection.ShareAction) {
        // Needs a loaded user; the action is passed through unchanged so the fragment knows where
        // to send the link.
        val target = userMutable.value?.username ?: return
        viewModelScope.launch {
            try {
                val url = shareLinkGenerator.generateLink(ShareLinkGenerator.ShareTarget.Profile(target))
                emitEffect { ProfileEvent.SuccessShareUrl(action, url) }
            } catch (e: BaseDomainException) {
                emitEffect { ProfileEvent.FailShareUrl(e.code) }
            }
        }
    }
}
