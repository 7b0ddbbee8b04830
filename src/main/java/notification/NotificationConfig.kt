package notification

import android.net.Uri
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ixdenex.android.app.domain.notification.pojo.NotificationChannelDefaults

/**
 * How a notification posted through app.notification3.NotificationDispatcher looks: channel,
 * icon and colour, whether it stays (ongoing) or cancels itself on tap, its progress bar (shown when
 * maxProgress > 0) and, below API 26, its priority (a negative one silences it) and defaults (-1: none).
 */
data class NotificationConfig(
    @JvmField val channel: NotificationChannelDefaults,
    @JvmField @DrawableRes val smallIcon: Int,
    @JvmField @ColorRes val color: Int,
    @JvmField val ongoing: Boolean,
    @JvmField val autoCancel: Boolean,
    @JvmField val progress: Int,
    @JvmField val maxProgress: Int,
    @JvmField val indeterminate: Boolean,
    @JvmField val priority: Int,
    @JvmField val defaults: Int,
    @JvmField val title: String? = null,
    @JvmField val sound: Uri? = null
)
