package com.ixdenex.android.app.ui.screen.userlist

import android.view.View
import app.ui.binding.ListItemRelativeUserBinding
import auth.AuthenticationRequiredException
import com.ixdenex.android.R
import com.ixdenex.android.api.extension.mapErrorCode
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.domain.error.ConnectionTimeoutException
import com.ixdenex.android.domain.error.NoConnectionException
import com.ixdenex.android.domain.error.ServerProblemException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.awaitResponse

/*
 * What the older user lists (follow lists, likes list) share: their follow / unfollow requests,
 * their error codes and their rows.
 */

/** Sends [call]: [onSuccess] when the server takes it, else [onFailure] with its [listErrorCode]. */
internal fun <T> CoroutineScope.request(call: Call<T>, onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
    launch {
        val code = try {
            val response = withContext(Dispatchers.IO) { call.awaitResponse() }
            if (response.isSuccessful) null
            else listErrorCode(mapErrorCode(response.code(), null) {
                response.raw().request.headers.names().contains("Authorization")
            })
        } catch (e: Throwable) {
            listErrorCode(e)
        }
        if (code == null) onSuccess() else onFailure(code)
    }
}

/** Error codes as the older lists read them: 256 no connection, 257 timeout, 258 server, 521 signed out. */
internal fun listErrorCode(e: Throwable): Int = when (e) {
    is java.net.SocketTimeoutException -> 257
    is NoConnectionException, is java.io.IOException -> 256
    is ConnectionTimeoutException -> 257
    is ServerProblemException -> 258
    is AuthenticationRequiredException -> 521
    else -> 0
}

/** A row: avatar, names and the follow button (hidden on [viewingUser]'s own row); each part's tap to its listener. */
internal fun ListItemRelativeUserBinding.bindUser(
    user: User, viewingUser: User?,
    row: (View) -> Unit, name: (View) -> Unit, username: (View) -> Unit, avatar: (View) -> Unit, action: (View) -> Unit,
) {
    imageUserProfile.loadImage(user.imageUrl)
    labelDisplayName.text = user.name
    labelUsername.text = user.username
    hashtagIcon.visibility = View.GONE
    actionUserButton.visibility = if (user.username == viewingUser?.username) View.GONE else View.VISIBLE
    actionUserButton.setText(if (user.isFollowing) R.string.label_following_cap else R.string.label_follow_cap)
    root.setOnClickListener(row)
    labelDisplayName.setOnClickListener(name)
    labelUsername.setOnClickListener(username)
    imageUserProfile.setOnClickListener(avatar)
    actionUserButton.setOnClickListener(action)
}
