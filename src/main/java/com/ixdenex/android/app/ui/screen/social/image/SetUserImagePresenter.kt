/*
 * Handles a screen for setting a user's avatar. setImage loads a bitmap from a URL, saves it
 * through the file manager as a profile image, stores the saved path on the user and shows it in
 * the view. clearUserImage sets the user's image to null and opens the community screen. Both
 * paths change the user object held by this presenter.
 */
package com.ixdenex.android.app.ui.screen.social.image

import android.content.Context
import com.ixdenex.android.app.ui.common.widgets.loadBitmap
import com.ixdenex.android.app.ui.common.widgets.saveBitmap
import com.ixdenex.android.app.ui.screen.selectclips.discovery.SaveImageType
import com.ixdenex.android.app.ui.screen.social.community.CommunityScreen
import com.ixdenex.android.domain.entity.social.user.User
import com.ixdenex.android.core.system.storage.FileManager
import com.ixdenex.android.core.ui.navigation.base.NavigationRequest
import com.ixdenex.android.core.ui.navigation.base.Navigator
import com.ixdenex.android.core.mvp.presenter.base.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SetUserImagePresenter(
    private val source: Int,
    private val user: User?,
    private val fileManager: FileManager,
    private val context: Context,
    navigator: Navigator
) : BasePresenter<SetUserImageView>(navigator) {

    fun navigateToCommunity() {
        // The keys "user" and "source" pass the constructor's user and source on to the community
        // screen.
        val data = NavigationRequest.Builder().apply {
            put("user", user)
            put("source", source)
        }.build()
        navigate(CommunityScreen::class.java, data)
    }

    fun setImage(url: String) {
        // Runs in GlobalScope on the main dispatcher, so the view is updated only after the load
        // and the save have finished.
        GlobalScope.launch(Dispatchers.Main) {
            val bitmap = loadBitmap(url, context)
            val avatarFile = saveBitmap(
                fileManager = fileManager,
                source = bitmap,
                filepath = SaveImageType.PROFILE
            )
            // With a null user the file is still saved and shown, but no path is recorded.
            user?.imageUrl = avatarFile.path
            view.showImage(avatarFile.path)
        }
    }

    fun clearUserImage() {
        // With a null user this step does nothing, and the method only navigates.
        user?.imageUrl = null
        navigateToCommunity()
    }
}
