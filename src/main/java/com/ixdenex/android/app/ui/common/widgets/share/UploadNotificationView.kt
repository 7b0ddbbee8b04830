/*
 * Hosts a Compose notification inside a Hilt-injected FrameLayout and bridges it to view-based
 * callers. The ComposeView child is added at construction, and its content is set once XML
 * inflation finishes. Callers switch full-screen mode through a StateFlow that the composition
 * observes, so the status-bar offset updates without rebuilding content. Share and view-video
 * events from the composable reach whatever callbacks the host has assigned at the moment they
 * fire.
 */
package com.ixdenex.android.app.ui.common.widgets.share

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.isVisible
import com.google.android.material.composethemeadapter.MdcTheme
import com.ixdenex.android.app.data.util.getStatusBarHeight
import com.ixdenex.android.app.ui.screen.feed.ShareTarget
import com.ixdenex.android.app.ui.screen.feed.ShareUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.MutableStateFlow

@AndroidEntryPoint(android.widget.FrameLayout::class)
class UploadNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Hilt_UploadNotificationView(context, attrs, defStyleAttr) {

    /**
     * Added as a child during construction, so it already exists when onFinishInflate sets its
     * content.
     */
    val composeView = ComposeView(context).also {
        addView(it)
    }

    /**
     * Kept in a StateFlow so that setIsFullScreen recomposes only the offset instead of calling
     * setContent again.
     */
    private val isFullScreen =
        MutableStateFlow(false)

    var onReadyToShare: (VideoShareResult) -> Unit = {}

    var onViewVideo: (String) -> Unit = {}

    private fun setState() {
        composeView.isVisible = true
        val context = context
        // Read once when content is set, so later changes to the status bar height are not picked
        // up.
        val statusBarHeight = context.getStatusBarHeight()
        composeView.setContent {
            MdcTheme(setDefaultFontFamily = true) {
                val isFullScreenCollect = isFullScreen.collectAsState()
                Box(
                    // In full screen the notification is shifted below the status bar
                    modifier = Modifier.absoluteOffset {
                        // For a status bar of 63 px, full screen draws the box 63 px lower;
                        // otherwise it stays at the top.
                        if (isFullScreenCollect.value)
                            IntOffset(0, statusBarHeight)
                        else
                            IntOffset(0, 0)
                    },
                    contentAlignment = Alignment.Center
                ) {
                    NotificationFullFrame(
                        shareOptions = {
                            getShareOptions()
                        },
                        onReadyToShare = {
                            onReadyToShare.invoke(it)
                        },
                        onViewVideo = {
                            onViewVideo.invoke(it)
                        }
                    )
                }
            }
        }
    }

    private fun getShareOptions(): List<ShareTarget> {
        val context = context
        val shareOptions = ShareUtils.getShareOptionsForMimeType(context, "video/mp4")
        // The Facebook story target is always appended after the targets found for MP4 video.
        return shareOptions + ShareTarget.FacebookStoryShareTarget
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, share results reach a no-op instead of the host's handler.
        onReadyToShare = {}
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setState()
    }

    fun setIsFullScreen(isFullScreen: Boolean) {
        this.isFullScreen.value = isFullScreen
    }
}
