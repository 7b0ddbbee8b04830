/*
 * Shows a list of user activity notifications, one row per NotificationUiData, and turns taps on
 * each row into calls to the callbacks passed to the adapter. onCreateViewHolder builds a
 * NotificationViewHolder that holds those callbacks, and onBindViewHolder hands it the item, where
 * bind resets the recycled views and shows or hides the thumbnail and action button. bind then
 * builds the message text in one of two ways, picked by the verb: ban, appeal and super-like verbs
 * get a braced phrase styled and a whole-label click, and all other verbs get clickable name,
 * object and content spans. Some spans click the profile image or thumbnail, so they depend on the
 * listeners bind sets.
 */
package com.ixdenex.android.app.ui.screen.notif.activity

import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.findRangeOf
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.data.util.startAndEndIndexExcluding as getRangesExcluding
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.isVisible
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.loadUrlWithFallback
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.getContext
import com.ixdenex.android.domain.entity.social.notifications.Notification
import com.ixdenex.android.domain.entity.social.notifications.Notification.NotificationType
import com.ixdenex.android.domain.entity.social.notifications.Notification.NotificationVerb
import com.ixdenex.android.domain.entity.social.notifications.Notification.ObjectType
import app.ui.binding.ListItemNotifBinding
import logging.Logger
import app.ui.span.ContextClickableSpan
import app.notification.NotificationUiData
import java.lang.ref.WeakReference

/**
 * Each constructor callback is the final target of one kind of tap, and placeHolderColors gives
 * the thumbnail background colours, cycled by row position.
 */
class UserActivityMainAdapter(
    val placeHolderColors: List<Int>,
    private val onViewUserProfile: (String, Notification.NotificationType) -> Unit,
    private val onViewIxdenex: (String, String, Boolean) -> Unit,
    private val onViewChannel: (String) -> Unit,
    private val onFollowUser: (String, String) -> Unit,
    private val onUnfollowUser: (String, String) -> Unit,
    private val onViewPost: (String, String) -> Unit,
    private val onViewBanAppeal: (String?, String, String) -> Unit,
    private val onViewBanPending: () -> Unit,
    private val onViewBanRejected: () -> Unit,
    private val onViewSuperLikeInfo: () -> Unit
) : ListAdapter<NotificationUiData, UserActivityMainAdapter.NotificationViewHolder>(
    diffCallback
) {

    /**
     * Wrappers that forward to the constructor callbacks, passed to every holder made in
     * onCreateViewHolder; the ban-pending, ban-rejected and super-like callbacks are passed
     * directly.
     */
    private val _onClickUserProfile: (String, Notification.NotificationType) -> Unit = { userName, followState ->
        onViewUserProfile(userName, followState)
    }
    private val _onClickIxdenex: (String, String, Boolean) -> Unit = { owner, id, isChallenge -> onViewIxdenex(owner, id, isChallenge)}
    private val _onClickChannel: (String) -> Unit = { id -> onViewChannel(id) }
    private val _onClickFollowUser: (String, String) -> Unit = { userName, id -> onFollowUser(userName, id) }
    private val _onClickUnfllowUser: (String, String) -> Unit = { userName, id -> onUnfollowUser(userName, id) }
    private val _onViewPosted: (String, String) -> Unit = { postId, channelId -> onViewPost(postId, channelId) }
    private val _onViewBanAppealed: (String?, String, String) -> Unit = { url, id, notificationId -> onViewBanAppeal(url, id, notificationId) }

    /**
     * Rows are rebound when recycled, so bind must reset every view it changes.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val itemBinding = ListItemNotifBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NotificationViewHolder(
            itemBinding,
            _onClickUserProfile,
            _onClickIxdenex,
            _onClickChannel,
            _onClickFollowUser,
            _onClickUnfllowUser,
            _onViewPosted,
            _onViewBanAppealed,
            onViewBanPending,
            onViewBanRejected,
            onViewSuperLikeInfo)
    }

    /**
     * Declared inner so bind can read the adapter's placeHolderColors.
     */
    inner class NotificationViewHolder(
        private val binding: ListItemNotifBinding,
        private val onViewUserProfile: (String, Notification.NotificationType) -> Unit,
        private val onViewIxdenex: (String, String, Boolean) -> Unit,
        private val onViewChannel: (String) -> Unit,
        private val onFollowUser: (String, String) -> Unit,
        private val onUnfollowUser: (String, String) -> Unit,
        private val onViewPost: (String, String) -> Unit,
        private val onViewBanAppeal: (String?, String, String) -> Unit,
        private val onViewBanPending: () -> Unit,
        private val onViewBanRejected: () -> Unit,
        private val onViewSuperLikeInfo: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Checks verbs in a fixed order and stops at the first match, so ACCEPT, BAN and the two
         * appeal verbs never open the actor's profile, even when an actor is set.
         */
        private fun handleProfileClick(notification: NotificationUiData, v: View) {
            if (notification.verb == NotificationVerb.ACCEPT.verb) {
                if (!notification.channelID.isNullOrBlank()) {
                    onViewChannel(notification.channelID)
                }
                return
            }

            if (notification.verb == NotificationVerb.BAN.verb) {
                // A ban needs both the object id and the notification id; if either is blank the
                // tap does nothing.
                if (!notification.objectId.isNullOrBlank() && !notification.id.isNullOrBlank()) {
                    onViewBanAppeal(notification.notificationUrl, notification.objectId, notification.id)
                }
                return
            }

            if (notification.verb == NotificationVerb.APPEAL_PENDING.verb) {
                onViewBanPending()
                return
            }

            if (notification.verb == NotificationVerb.APPEAL_REJECTED.verb) {
                onViewBanRejected()
                return
            }

            // The fallback opens the actor's profile, marked as FOLLOWER when the verb text
            // contains the follow verb, otherwise NOTHING.
            if (!notification.actor.isNullOrBlank()) {
                val followState = if (notification.verb.contains(NotificationVerb.FOLLOW.verb)) {
                    NotificationType.FOLLOWER
                } else {
                    NotificationType.NOTHING
                }
                onViewUserProfile(notification.actor, followState)
            }
        }

        /**
         * Every branch needs a non-blank actor and object id because of the early return, even the
         * CHANNEL branch, which then uses channelID instead.
         */
        private fun handleThumbnailClick(notification: NotificationUiData, v: View) {
            val actor = notification.actor
            val objId = notification.objectId

            Logger.e("Value 1 = $actor, Value 2 = $objId")

            if (actor.isNullOrBlank() || objId.isNullOrBlank()) return
            // Object types with no branch ignore the tap.
            when (notification.objectType) {
                ObjectType.IXDENEX -> {
                    onViewIxdenex(actor, objId, notification.isChallenge)
                }
                ObjectType.CLIP -> {
                    // A clip opens its parent ixdenex, whose id is read from objectMap. Nothing
                    // happens if that id is missing or not a String.
                    val ixdenexId = notification.objectMap[ObjectType.IXDENEX] as? String
                    if (ixdenexId != null)
                        onViewIxdenex(actor, ixdenexId, notification.isChallenge)
                }
                // A comment opens an ixdenex using the comment's own object id.
                ObjectType.COMMENT -> {
                    Logger.e("invoke->onViewIxdenex")
                    onViewIxdenex(actor, objId, notification.isChallenge)
                }
                // On a BAN object the verb picks the target, as in handleProfileClick, but here
                // BAN only needs the notification id, since objId is already known to be set.
                ObjectType.BAN -> {
                    if (notification.verb == NotificationVerb.BAN.verb) {
                        if (!notification.id.isNullOrBlank()) {
                            onViewBanAppeal(notification.notificationUrl, objId, notification.id)
                        }
                    } else if (notification.verb == NotificationVerb.APPEAL_PENDING.verb) {
                        onViewBanPending()
                    } else if (notification.verb == NotificationVerb.APPEAL_REJECTED.verb) {
                        onViewBanRejected()
                    } else {
                        // Other verbs on a BAN object open the object as a ixdenex.
                        onViewIxdenex(actor, objId, notification.isChallenge)
                    }
                }
                ObjectType.CHANNEL -> {
                    if (!notification.channelID.isNullOrBlank()) {
                        onViewChannel(notification.channelID)
                    }
                }
                else -> {}
            }
        }

        /**
         * Builds the message for ordinary verbs: the actor name is bold and opens the profile,
         * objectName is bold and acts like a tap on the image, the other text opens the content,
         * and the timestamp is appended in grey.
         */
        private fun highlightActorName(actor: String?, message: String, data: NotificationUiData, withTimeStamp: String) {
            // View Ixdenex
            val actorIndex = data.objectName
            // findRangeOf gives an inclusive start and end, which is why each setSpan below adds 1
            // to the end.
            val (startActorIndex, endActorIndex) = message.findRangeOf(actorIndex)
            // View User Profile
            val (startNameIndex, endNameIndex) = message.findRangeOf(actor)

            val subtitleColor = getContext(this).getContextColor(R.color.ixdenex_text_color_subtitle_2)

            // Always passes NOTHING as the follow state, unlike the profile image, which passes
            // FOLLOWER for follow verbs.
            val userProfileSpan = object : ContextClickableSpan(WeakReference(getContext(this))) {
                override fun onClick(widget: View) {
                    if (!data.actor.isNullOrBlank()) {
                        onViewUserProfile(data.actor, NotificationType.NOTHING)
                    }
                }
            }

            // When the action button shows, the row is about a user, so tapping the object name
            // acts like a tap on the profile image; otherwise it acts like a tap on the thumbnail.
            val ixdenexActorSpan = object : ContextClickableSpan(WeakReference(getContext(this))) {
                override fun onClick(widget: View) {
                    if (binding.actionButton.isVisible()) {
                        binding.userProfileImage.performClick()
                    } else {
                        binding.thumbnailImage.performClick()
                    }
                }
            }

            // A factory, not a single span, because setting the same span object again moves it;
            // each text range needs its own instance.
            val clickableContentSpan = {
                object : ContextClickableSpan(WeakReference(getContext(this))) {
                    override fun onClick(widget: View) {
                        if (binding.actionButton.isVisible()) {
                            binding.userProfileImage.performClick()
                        } else {
                            // Posts open by postId and channelID, both required; other verbs fall
                            // back to the thumbnail's handling.
                            if (data.verb == NotificationVerb.POST.verb) {
                                if (!data.postId.isNullOrBlank() && !data.channelID.isNullOrBlank()) {
                                    onViewPost(data.postId, data.channelID)
                                }
                            } else {
                                binding.thumbnailImage.performClick()
                            }
                        }
                    }
                }
            }

            val messageContent = withTimeStamp
            // listOfNotNull drops a null actor or objectName, so only the names that exist are
            // left out of the content ranges.
            val ranges = message.getRangesExcluding(listOfNotNull(actor, actorIndex))

            val result = SpannableStringBuilder()
            result.append(message)

            // Both ends are checked so a name that is not found gets no span. Example: message
            // "Ann liked Trip" with actor "Ann" gives range 0 to 2, and the span covers 0 until 3.
            if (startNameIndex >= 0 && endNameIndex > 0) {
                result.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startNameIndex,
                    endNameIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                result.setSpan(
                    userProfileSpan, // link span
                    startNameIndex,
                    endNameIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            ranges.forEach {
                // Skips empty ranges, where last is below first, such as the space between two
                // adjacent names.
                if (it.last >= it.first) {
                    result.setSpan(
                        clickableContentSpan(),
                        it.first,
                        it.last + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            if (startActorIndex >= 0 && endActorIndex > 0) {
                result.setSpan(
                    StyleSpan(Typeface.BOLD),
                    startActorIndex,
                    endActorIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                result.setSpan(
                    ixdenexActorSpan, // link span
                    startActorIndex,
                    endActorIndex + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Style Timestamp
            val timestampSpan = ForegroundColorSpan(subtitleColor)
            // begin is taken before the append, so the grey span covers the leading space and the
            // whole timestamp.
            val begin = result.length
            result.append(" " + messageContent)
            result.setSpan(timestampSpan, begin, result.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            // The label stores its item under tag_data; LinkMovementMethod is what lets the
            // ClickableSpans receive taps.
            binding.messageLabel.apply {
                setTag(R.id.tag_data, data)
                text = SpannedString(result)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * Used for ban, appeal and super-like verbs: exactly one braced phrase is shown bold and
         * dark with the braces removed. Example: "You earned {5 likes} today" splits into "You
         * earned ", "5 likes" and " today".
         */
        private fun highlightFixedSpannableWords(data: NotificationUiData, message: String, timeStamp: String) {
            val seperator = "[{}]"
            // The regex is a character class, so the message is split at each opening or closing
            // brace.
            val result = message.split(Regex(seperator))

            val subtitleColor = getContext(this).getContextColor(R.color.ixdenex_text_color_subtitle_2)
            val darkColor = getContext(this).getContextColor(R.color.ixdenex_text_color_common_dark)

            val spanText = SpannableStringBuilder()

            // Only a split into exactly three parts is styled; no braces, or more than one braced
            // phrase, leaves the message shown as it is, braces included.
            if (result.size == 3) {
                spanText.append(result[0])

                val darkSpan = ForegroundColorSpan(darkColor)
                val stBegin = spanText.length
                // Arguments are evaluated left to right, so the start is the length before
                // result[1] is appended and the end is the length after, making the bold span
                // cover exactly that phrase.
                spanText.setSpan(
                    StyleSpan(Typeface.BOLD),
                    spanText.length,
                    spanText.append(result[1]).length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                spanText.setSpan(darkSpan, stBegin, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                spanText.append(result[2])
            } else {
                spanText.append(message)
            }

            // Style Timestamp
            val timestampSpan = ForegroundColorSpan(subtitleColor)
            val begin = spanText.length
            spanText.append(" " + timeStamp)
            spanText.setSpan(timestampSpan, begin, spanText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            binding.messageLabel.apply {
                setTag(R.id.tag_data, data)
                text = SpannedString(spanText)
                movementMethod = LinkMovementMethod.getInstance()
            }

            // These rows react to a tap anywhere on the label, routed by verb; each branch repeats
            // the required-id checks of the image handlers, and APPEAL_APPROVED opens the ixdenex.
            binding.messageLabel.setClickListener {
                if (data.verb == NotificationVerb.BAN.verb) {
                    if (!data.objectId.isNullOrBlank() && !data.id.isNullOrBlank()) {
                        onViewBanAppeal(data.notificationUrl, data.objectId, data.id)
                    }
                } else if (data.verb == NotificationVerb.APPEAL_PENDING.verb) {
                    onViewBanPending()
                } else if (data.verb == NotificationVerb.APPEAL_APPROVED.verb) {
                    if (!data.actor.isNullOrBlank() && !data.objectId.isNullOrBlank()) {
                        onViewIxdenex(data.actor, data.objectId, data.isChallenge)
                    }
                } else if (data.verb == NotificationVerb.APPEAL_REJECTED.verb) {
                    onViewBanRejected()
                } else if (data.verb == NotificationVerb.EARN_SUPERLIKE.verb) {
                    onViewSuperLikeInfo()
                }
            }
        }

        /**
         * Rows are recycled, so visibility, text and the label's click listener are cleared first,
         * so nothing left over from the previous item stays.
         */
        fun bind(notification: NotificationUiData) {
            // Reset visibility
            binding.thumbnailImage.makeGone()
            binding.actionButton.makeGone()
            binding.messageLabel.text = null
            binding.messageLabel.setOnClickListener(null)

            val msgData = notification.message
            // With no message data the thumbnail and action button stay hidden and the label stays
            // empty, because both text builders need the message.
            if (msgData != null) {
                if (msgData.shouldShowThumbnail) {
                    binding.thumbnailImage.makeVisible()
                } else {
                    binding.thumbnailImage.makeGone()
                }

                if (msgData.shouldShowActionUser) {
                    binding.actionButton.makeVisible()
                } else {
                    binding.actionButton.makeGone()
                }
            }

            val verb = notification.verb

            // Check for follow
            if (!verb.isNullOrBlank() && verb.contains(NotificationVerb.FOLLOW.verb)) {
                if (notification.following) {
                    // Show following
                    binding.actionButton.setBackgroundResource(R.drawable.bg_border_primary_button)
                    binding.actionButton.setText(R.string.label_following_cap)
                    binding.actionButton.setTextColor(ContextCompat.getColor(binding.actionButton.context, R.color.torch_red))
                } else {
                    // Show follow
                    binding.actionButton.setBackgroundResource(R.drawable.bg_primary_button)
                    binding.actionButton.setText(R.string.label_follow_back)
                    binding.actionButton.setTextColor(ContextCompat.getColor(binding.actionButton.context, R.color.white))
                }
            }
            if (!verb.isNullOrBlank()) {
                // The five fixed verbs get brace styling and a whole-label click; every other verb
                // gets per-word spans.
                when {
                    // Style ban and super like notifications
                    verb == NotificationVerb.BAN.verb     || verb == NotificationVerb.APPEAL_PENDING.verb
                     || verb == NotificationVerb.APPEAL_APPROVED.verb || verb == NotificationVerb.APPEAL_REJECTED.verb
                     || verb == NotificationVerb.EARN_SUPERLIKE.verb -> {
                        if (msgData != null) {
                            highlightFixedSpannableWords(notification, msgData.message, notification.timeStamp)
                        }
                    }

                    else -> {
                        // Removes any label click so taps on ordinary rows only reach the spans
                        // built by highlightActorName.
                        if (binding.messageLabel.hasOnClickListeners()) {
                            binding.messageLabel.setOnClickListener(null)
                        }
                        if (msgData != null) {
                            highlightActorName(notification.actor, msgData.message, notification, notification.timeStamp)
                        }
                    }
                }
            }
            // placeHolderColors must not be empty, or the modulo throws; with four colours,
            // position 6 uses colour index 2.
            binding.thumbnailImage.setBackgroundColor(placeHolderColors[position % placeHolderColors.size])
            // Each view stores the current item under tag_data, so it always reflects the latest
            // bind.
            binding.userProfileImage.setTag(R.id.tag_data, notification)
            binding.thumbnailImage.setTag(R.id.tag_data, notification)
            binding.actionButton.setTag(R.id.tag_data, notification)

            binding.userProfileImage.setOnClickListener {
                handleProfileClick(notification, it)
            }
            binding.thumbnailImage.setOnClickListener {
                handleThumbnailClick(notification, it)
            }

            // Toggles on the current following flag: followed actors get unfollowed and others
            // followed, both needing a non-blank actor and passing the notification id.
            binding.actionButton.setClickListener {
                if (notification.following) {
                    if (!notification.actor.isNullOrBlank()) {
                        onUnfollowUser(notification.actor, notification.id)
                    }
                } else {
                    if (!notification.actor.isNullOrBlank()) {
                        onFollowUser(notification.actor, notification.id)
                    }
                }
            }

            // Load user profile image
            val profileImage = if (verb == NotificationVerb.ACCEPT.verb) notification.notificationUrl else notification.actorImage
            binding.userProfileImage.loadProfileImage(profileImage)

            // The thumbnail is loaded only when visible, so hidden thumbnails load nothing.
            if (binding.thumbnailImage.isVisible()) {
                binding.thumbnailImage.loadUrlWithFallback(notification.notificationUrl)
            }
        }
    }
}
