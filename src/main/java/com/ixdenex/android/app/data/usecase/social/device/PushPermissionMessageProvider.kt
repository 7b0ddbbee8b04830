/*
 * Turns notification-prompt triggers into styled messages for the UI. handleTrigger asks
 * NotificationPermissionChecker whether the trigger warrants a prompt and, if so, picks a pair of
 * string resources for it. It bolds the second string inside the first and publishes the result on
 * the StateFlow that getMessages exposes. ClearDescription sets the flow back to null. Triggers
 * without a branch, or ones the checker rejects, leave the current message unchanged.
 */
package com.ixdenex.android.app.data.usecase.social.device

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.feed.pushpermission.NotificationPermissionChecker
import com.ixdenex.android.domain.usecase.social.notifications.Trigger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.notifications.NotificationView

class PushPermissionMessageProvider(
    private val permissionHelper: NotificationPermissionChecker,
    private val context: Context
) : NotificationView {

    /**
     * Starts as null, meaning no message; each handled trigger overwrites it, and collectors only
     * see the latest value.
     */
    private val messageState = MutableStateFlow<SpannableStringBuilder?>(null)

    /**
     * Responsible for highlighting the [delimiterText] as bold in the [fullText]
     */
    private fun buildHighlightedText(fullText: String, delimiterText: String): SpannableStringBuilder {
        // The case-insensitive search finds only the first occurrence, so later repeats of the
        // phrase stay plain. For example, "Turn on alerts" with "ON" gives startIndex 5 and a bold
        // span from 5 to 7.
        val startIndex = fullText.indexOf(delimiterText, 0, ignoreCase = true)
        if (startIndex == -1) {
            return SpannableStringBuilder(fullText)
        }
        // This is true only when the phrase is empty: indexOf then returns 0, and the text comes
        // back unstyled instead of getting a zero-length span.
        return if (startIndex >= startIndex + delimiterText.length) {
            SpannableStringBuilder(fullText)
        } else {
            SpannableStringBuilder(fullText).apply {
                // SPAN_INCLUSIVE_INCLUSIVE makes text inserted at either edge of the bold range
                // bold too, should the builder be edited later.
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    startIndex,
                    startIndex + delimiterText.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
    }

    override fun hasNotifications(): Boolean = permissionHelper.areNotificationsEnabled()

    override fun getMessages(): StateFlow<SpannableStringBuilder?> = messageState

    override fun handleTrigger(trigger: Trigger) {
        if (permissionHelper.shouldRequestFor(trigger)) {
            when (trigger) {
                Trigger.FirstTimeInstall -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_two),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_two)
                    )
                }
                Trigger.UploadSuccess -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_one),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_one)
                    )
                }
                Trigger.CommentSuccess -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_three),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_three)
                    )
                }
                Trigger.FollowOtherUser -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_four),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_four)
                    )
                }
                // UploadSuccess, UserReadNotification and UserIsAtOwnProfileComeBackFromOwnFeed
                // share the trigger_one strings, so editing those resources changes all three
                // prompts.
                Trigger.UserReadNotification -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_one),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_one)
                    )
                }
                Trigger.UserIsAtOwnProfileComeBackFromOwnFeed -> {
                    messageState.value = buildHighlightedText(
                        fullText = context.getString(R.string.desc_push_permission_trigger_one),
                        delimiterText = context.getString(R.string.label_bold_desc_push_permission_trigger_one)
                    )
                }
                // Clearing also needs the checker to approve ClearDescription, because this branch
                // sits inside the same shouldRequestFor check.
                Trigger.ClearDescription -> messageState.value = null
                else -> {
                    // no-op
                }
            }
        }
    }
}
