/*
 * Drives the user profile screen by turning each user action into a use-case call whose anonymous
 * callback updates the view. loadUserProfile stores the last loaded user or the last failure code
 * in fields, and displayView replays them whenever the view is shown again. Follow and unfollow
 * also post a UserFollowChangedEvent on the global bus so other screens can react.
 * shareProfileByUsername depends on that stored user, so it does nothing until a profile has
 * loaded.
 */
package com.ixdenex.android.app.ui.screen.profile

import com.ixdenex.android.app.data.util.getUser
import com.ixdenex.android.app.data.util.isAuthenticated
import com.ixdenex.android.app.ui.base.presenter.BaseNavPresenter
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.BaseDomainException
import com.ixdenex.android.domain.usecase.social.user.BlockUserUseCase
import com.ixdenex.android.domain.usecase.social.user.FollowUserUseCase
import com.ixdenex.android.domain.usecase.social.user.GetUserProfile as GetUserProfileUseCase
import com.ixdenex.android.domain.usecase.social.user.ReportUserUseCase
import com.ixdenex.android.domain.usecase.social.user.ResendVerificationEmailUseCase
import com.ixdenex.android.domain.usecase.social.user.UnfollowUserUseCase
import com.ixdenex.android.domain.usecase.util.ShareContentUseCase
import com.ixdenex.android.mvvm.GlobalEventBus
import events.UserFollowChangedEvent
import navigation.Navigator

class UserProfilePresenter(
    private val userId: String?,
    private val getUserProfile: GetUserProfileUseCase,
    private val followUser: FollowUserUseCase,
    private val unfollowUser: UnfollowUserUseCase,
    private val blockUser: BlockUserUseCase,
    private val unblockUser: BlockUserUseCase,
    private val reportUser: ReportUserUseCase,
    private val resendVerificationEmail: ResendVerificationEmailUseCase,
    private val shareContent: ShareContentUseCase,
    navigator: Navigator
) : BaseNavPresenter<UserProfileView>(navigator) {
    /**
     * Last profile loaded by loadUserProfile; read by postFollowChanged, shareProfileByUsername,
     * unfollowUser and displayView.
     */
    private var user: User? = null
    /**
     * Code from the last failed load; it is cleared on success and re-shown by displayView.
     */
    private var errorCode: Int? = null

    /**
     * The event carries the stored user, not the user returned by the use case, and nothing is
     * posted if no profile has loaded yet.
     */
    private fun postFollowChanged(follow: Boolean) {
        user?.let {
            GlobalEventBus.post(UserFollowChangedEvent(it, follow))
        }
    }

    private fun checkViewingUserState() = coroutineLauncher().launch {
        if (isAuthenticated()) {
            val currentUser = getUser()
            // A null userId means the signed-in user's own profile. Otherwise the profile is their
            // own only if userId equals their username.
            if (currentUser?.username == userId || userId == null) {
                // Current user is viewing their own profile
                getView().setViewingOwnProfile(true)
            } else {
                // Viewing someone else's profile
                getView().setViewingOwnProfile(false)
            }
        } else {
            // Without a session, a given userId is always someone else's profile, and a null one
            // is still treated as the user's own.
            if (userId != null) {
                getView().setViewingOwnProfile(false)
            } else {
                getView().setViewingOwnProfile(true)
            }
        }
    }

    fun blockUser() {
        // Precondition: userId must be non-null here, because !! is applied without a check.
        blockUser.execute(userId!!, object : BlockUserUseCase.BlockUserCallback {
            override fun onError(e: BaseDomainException?) {
                // A missing exception is reported as code -1.
                getView().onBlockUserFailed(e?.code ?: -1)
            }

            override fun onComplete(isBlocked: Boolean?) {
                getView().onUserBlocked(isBlocked ?: false)
                // After a block, the displayed profile is replaced with an empty User.
                getView().showUser(User())
            }

            override fun onStart() {
                getView().showLoading()
            }
        })
    }

    fun followUser() {
        if (userId != null) {
            followUser.execute(userId, object : FollowUserUseCase.FollowUserCallback {
                override fun onError(e: BaseDomainException?) {
                    getView().onFollowUserFailed(e?.code ?: -1)
                }

                // The view gets the user returned by the use case, while the bus event uses the
                // stored profile.
                override fun onComplete(user: User?) {
                    getView().onUserFollowed(user)
                    postFollowChanged(true)
                }

                override fun onStart() {
                    getView().onFollowUserStarted()
                }
            })
        }
    }

    fun loadUserProfile() {
        // onError and onComplete post their view updates through coroutineLauncher, while onStart
        // calls the view directly.
        getUserProfile.execute(userId, object : GetUserProfileUseCase.GetUserProfileCallback {
            override fun onError(e: BaseDomainException) {
                coroutineLauncher().launch {
                    errorCode = e.code
                    getView().onLoadUserProfileFailed(userId, e.code)
                }
            }

            override fun onComplete(user: User?) {
                // The stored state is updated before the launch, so a displayView that runs in
                // between already sees the new user and no stale error.
                errorCode = null
                this@UserProfilePresenter.user = user
                coroutineLauncher().launch {
                    if (user == null) {
                        // No profile returned
                        getView().onLoadUserProfileFailed(userId, 529)
                    } else {
                        getView().showUser(user)
                    }
                }
            }

            override fun onStart() {
                getView().onLoadUserProfileStarted(userId)
            }
        })
    }

    /**
     * The userId parameter hides the field, so a report can target any user, and description is
     * captured from this call because the callback does not return it.
     */
    fun reportUser(userId: String, reason: String, description: String?) {
        reportUser.execute(userId, reason, description, object : ReportUserUseCase.ReportUserCallback {
            override fun onError(userId: String, reason: String, error: BaseDomainException) {
                getView().onReportUserFailed(userId, reason, description, error.code)
            }

            override fun onComplete(userId: String, reason: String) {
                getView().onUserReported(userId, reason)
            }

            override fun onStart(userId: String, reason: String) {
                getView().onReportUserStarted(userId, reason)
            }
        })
    }

    fun resendVerificationEmail() {
        resendVerificationEmail.execute(object : ResendVerificationEmailUseCase.ResendVerificationCallback {
            override fun onError(e: BaseDomainException?) {
                getView().onResendVerificationEmailFailed(e?.code)
            }

            override fun onComplete(result: Void?) {
                getView().onVerificationEmailSent()
            }

            override fun onStart() {
                getView().showLoading()
            }
        })
    }

    fun shareProfile(
        shareName: String? = null,
        callback: ((String) -> Unit)? = null
    ) {
        if (userId == null) {
            // With no userId there is nothing to share, so the failure is reported with code 0.
            getView().onShareFailed(0)
        } else {
            val params = ShareContentUseCase.ShareContentType.ShareContentParams(userId)
            shareContent.execute(params, ShareUrlCallback(callback, this, shareName))
        }
    }

    fun shareProfileByUsername(
        shareName: String? = null,
        callback: ((String) -> Unit)? = null
    ) {
        // The function silently does nothing unless a profile with an id has loaded. The let below
        // also skips sharing when the username is null.
        if (user?.id == null) return
        user?.username?.let {
            val params = ShareContentUseCase.ShareContentType.ShareContentParams(it)
            shareContent.execute(params, ShareUsernameUrlCallback(callback, this, shareName))
        }
    }

    fun unblockUser() {
        unblockUser.execute(userId!!, object : BlockUserUseCase.BlockUserCallback {
            override fun onError(e: BaseDomainException?) {
                getView().onBlockUserFailed(e?.code ?: -1)
            }

            override fun onComplete(isBlocked: Boolean?) {
                // The profile is reloaded before the view is told, so the previously blanked
                // profile is fetched again.
                loadUserProfile()
                getView().onUserUnblocked(isBlocked ?: false)
            }

            override fun onStart() {
                getView().showLoading()
            }
        })
    }

    fun unfollowUser() {
        if (userId != null) {
            unfollowUser.execute(userId, object : UnfollowUserUseCase.UnfollowUserCallback {
                override fun onError(e: BaseDomainException) {
                    getView().onUnfollowUserFailed(e.code)
                }

                override fun onComplete() {
                    // The stored user is passed, so the view can receive null if no profile had
                    // loaded.
                    getView().onUserUnfollowed(user)
                    postFollowChanged(false)
                }

                override fun onStart() {
                    getView().onUnfollowUserStarted()
                }
            })
        }
    }

    override fun displayView() {
        // Both calls start asynchronous work, so the replays below show the state from an earlier
        // load until the fresh results arrive.
        checkViewingUserState()
        loadUserProfile()
        user?.let {
            coroutineLauncher().launch {
                getView().showUser(it)
            }
        }
        // A failed reload leaves user set, so both replays can run: the cached user is shown
        // first, then the error. This error replay runs directly rather than inside a coroutine.
        errorCode?.let {
            getView().onLoadUserProfileFailed(userId, it)
        }
    }
}
