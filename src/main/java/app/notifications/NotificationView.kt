/*
 * The view-side contract: it reports whether notifications exist, exposes styled message text as a
 * nullable StateFlow, and reacts to triggers.
 */
package app.notifications

import android.text.SpannableStringBuilder
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import kotlinx.coroutines.flow.StateFlow

interface NotificationView {
    fun hasNotifications(): Boolean
    fun getMessages(): StateFlow<SpannableStringBuilder?>
    fun handleTrigger(trigger: Trigger)
}
