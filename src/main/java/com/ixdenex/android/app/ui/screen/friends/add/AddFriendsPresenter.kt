/*
 * Presenter of the add-friends screen, running its work in a main-thread coroutine scope that is
 * cancelled in onDestroy. loadContacts reads the phone's e-mails and hands them to the view.
 * uploadContacts sends them and shows the matched users, falling back to suggested users when
 * nothing matches. The Facebook list loads on its own. The view reports selection changes through
 * onUsersSelected, and followSelectedUsers works on that stored list before navigating on. Each
 * request rethrows `CancellationException` so cancellation is not shown as an error.
 */
package com.ixdenex.android.app.ui.screen.friends.add

import android.content.Context
import api.endpoints.SocialAccountApi
import api.endpoints.UserApi
import com.ixdenex.android.api.domain.pojo.ACUser
import com.ixdenex.android.app.domain.common.navigation.NavigationArgs
import com.ixdenex.android.app.domain.common.navigation.Navigator
import com.ixdenex.android.app.model.pojo.EmailListData
import com.ixdenex.android.app.model.pojo.User
import com.ixdenex.android.app.model.social.ixdenex.IxdenexSocialUserSource
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mvp.BasePresenter
import retrofit2.awaitResponse
import com.ixdenex.android.api.domain.pojo.EmailListData as ApiEmailListData

/**
 * Presenter of the older add-friends screen: the users of the phone's contacts (their e-mails
 * uploaded), the user's Facebook friends and the suggested users, through the app's
 * [IxdenexSocialUserSource]; Next follows the selected users ([userApi]'s follow call,
 * getUserProfile; its followUser is the unfollow call).
 */
class AddFriendsPresenter(
    private val socialUsers: IxdenexSocialUserSource,
    private val socialApi: SocialAccountApi,
    private val userApi: UserApi,
    private val navigator: Navigator,
) : BasePresenter<AddFriendsView>() {

    /**
     * Coroutines start on the main thread, so view calls run there. Only the
     * `withContext(Dispatchers.IO)` blocks move off it.
     */
    private val scope = MainScope()
    /**
     * Holds the whole lists from the adapter, selected or not. It is filtered only when following.
     */
    private var selectedUsers: List<User> = emptyList()

    fun loadContacts(context: Context) {
        // On success the progress stays on, and `uploadContacts` or the fallback it picks hides
        // it.
        view.showProgress(true)
        scope.launch {
            try {
                // A null e-mail list is passed on as an empty list.
                view.uploadEmails(socialUsers.readEmailList(context.applicationContext).emails.orEmpty())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view.showProgress(false)
                view.showFacebookContactsError()
            }
        }
    }

    fun uploadContacts(data: EmailListData) {
        scope.launch {
            try {
                val result = socialUsers.uploadEmailList(ApiEmailListData().apply { emails = data.emails })
                view.showProgress(false)
                // No matched contacts leads to suggested users instead. More pages exist when
                // `nextUrl` is not null.
                if (result.userList.isEmpty()) onContactsUnavailable()
                else view.showContactFriends(result.userList.map(::toUser), result.nextUrl != null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view.showProgress(false)
                showFailure(e)
            }
        }
    }

    fun loadFacebookFriends() {
        scope.launch {
            try {
                val result = socialUsers.fetchFriends()
                // This flow neither shows nor hides progress, so it can run alongside the contacts
                // flow.
                view.showFacebookFriends(result.userList.map(::toUser), result.nextUrl != null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view.showFacebookFriendsError()
            }
        }
    }

    /** Without contacts the suggested users are offered. */
    fun onContactsUnavailable() {
        view.showProgress(true)
        scope.launch {
            try {
                // The `listSuggestedUsers` call is awaited on the IO dispatcher. A non-2xx answer
                // returns normally and is handled below, and only failures without a response
                // throw.
                val response = withContext(Dispatchers.IO) { socialApi.listSuggestedUsers().awaitResponse() }
                view.showProgress(false)
                val users = response.body()?.userList
                // A failed status and a missing list both end in `showFriendsError`.
                if (!response.isSuccessful || users == null) view.showFriendsError()
                else view.showFeaturedFriends(users.map(::toUser), response.body()?.next != null)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                view.showProgress(false)
                view.showFacebookFeaturedError()
                showFailure(e)
            }
        }
    }

    /** The selection shown; with none selected Next turns into Skip. */
    fun onUsersSelected(users: List<User>) {
        selectedUsers = users
        // The view gets true when no user is selected. For example, for two users with
        // `isSelected` false, `none` is true.
        view.setNextButtonState(users.none { it.isSelected })
    }

    /** Follows every selected user, then goes on. */
    fun followSelectedUsers() {
        view.showProgress(true)
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // Users are handled one after another. A thrown exception stops the remaining
                    // calls, while non-2xx responses are not checked.
                    selectedUsers.filter { it.isSelected && it.username != null }
                        .forEach { userApi.getUserProfile(it.username).awaitResponse() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                showFailure(e)
            }
            // Progress is hidden and the screen moves on whether or not the loop failed.
            view.showProgress(false)
            view.navigateAfterSkip()
        }
    }

    fun handleBackPressed() = view.navigateAfterSkip()

    fun navigate(screen: Class<*>, args: NavigationArgs) = navigator.navigateTo(screen, args)

    /** Finishes the screen's activity with the args' result. */
    fun navigate(args: NavigationArgs) = navigator.finishWithResult(args)

    /**
     * Maps a failure to one view message. Anything that is neither a lost connection nor a timeout
     * is shown as a server error.
     */
    private fun showFailure(e: Exception) = when (e) {
        is NoConnectionException -> view.showNoConnectionError()
        is ConnectionTimeoutException -> view.showConnectivityError()
        else -> view.showServerError()
    }

    /**
     * Copies the API user's fields one by one into the screen's `User`, which starts with
     * `isSelected` unset.
     */
    private fun toUser(user: ACUser) = User().apply {
        id = user.id
        username = user.username
        name = user.name
        image = user.image
        email = user.email
        isVerifed = user.isVerifed
    }

    override fun onDestroy() {
        // Cancelling stops any running request, so no view call is made after destroy.
        scope.cancel()
    }
}
