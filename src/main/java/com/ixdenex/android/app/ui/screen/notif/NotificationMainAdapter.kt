/*
 * Shows inbox items in a RecyclerView list, with ListAdapter diffing submitted lists through
 * InboxItemDiff's callback. Each bind first resets the row. It then shows the thumbnail and follow
 * button as the item's content asks and styles that button by follow state. It builds the row text
 * in one of two ways: ban, appeal and superlike verbs get a template whose braced word is
 * highlighted, and other verbs get the actor's names bolded and clickable. Taps on the avatar,
 * thumbnail, text and button are routed by verb and object type to the callbacks given to the
 * adapter, and name spans reuse the avatar and thumbnail routing by calling performClick on those
 * views.
 */
package com.ixdenex.android.app.ui.screen.notif

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.ixdenex.android.app.data.util.contextColor
import com.ixdenex.android.app.data.util.findNameRange
import com.ixdenex.android.app.data.util.findNameRanges
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.gone
import com.ixdenex.android.app.ui.common.widgets.isShowing
import com.ixdenex.android.app.ui.common.widgets.loadAvatar
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.app.ui.common.widgets.visible
import com.ixdenex.android.app.util.context
import com.ixdenex.android.domain.entity.social.notifications.Notification
import hf.SafeClickableSpan
import logging.Logger
import java.lang.ref.WeakReference
import com.ixdenex.android.databinding.NotificationItemBinding
import xf.InboxItem

/**
 * Lists inbox notifications. The constructor callbacks are passed down to each holder for profile,
 * ixdenex, channel, post, follow and ban navigation.
 */
class NotificationMainAdapter(
    placeHolderColors: List<Int>,
    private val onViewUserProfile: (userName: String) -> Unit,
    private val onViewIxdenex: (userName: String, ixdenexId: String, isOwnObject: Boolean) -> Unit,
    private val onViewChannel: (channelId: String) -> Unit,
    private val onFollowUser: (userName: String, id: String) -> Unit,
    private val onUnfollowUser: (userName: String, id: String) -> Unit,
    private val onViewPost: (postId: String, channelId: String) -> Unit,
    private val onViewBanAppeal: (userName: String?, postId: String, appealId: String) -> Unit,
    private val onViewBanPending: () -> Unit,
    private val onViewBanRejected: () -> Unit,
    private val onViewSuperLikeInfo: () -> Unit
) : ListAdapter<InboxItem, NotificationMainAdapter.NotificationViewHolder>(
    InboxItemDiff.callback()
) {
    /**
     * Holders pick thumbnail backgrounds from this list by position, so it must not be empty.
     */
    val placeholderColors: List<Int> = placeHolderColors

    /**
     * Binds the item at this position of the list last submitted through ListAdapter.
     */
    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Inflates without attaching, since RecyclerView adds the row itself. Every holder gets the
     * same forwarding lambdas plus the three no-argument callbacks passed through unchanged.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = NotificationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return NotificationViewHolder(
            binding,
            _onClickUserProfile,
            _onClickIxdenex,
            _onClickChannel,
            _onClickFollowUser,
            _onClickUnfllowUser,
            _onViewPosted,
            _onViewBanAppealed,
            onViewBanPending,
            onViewBanRejected,
            onViewSuperLikeInfo
        )
    }

    /**
     * These forwarding properties are initialised when the adapter is constructed. They therefore
     * already exist by the time onCreateViewHolder passes them on, even though they are declared
     * below it.
     */
    private val _onClickUserProfile =
        { userName: String -> this@NotificationMainAdapter.onViewUserProfile(userName) }
    private val _onClickIxdenex = { owner: String, id: String, isOwnVideo: Boolean ->
        this@NotificationMainAdapter.onViewIxdenex(owner, id, isOwnVideo)
    }
    private val _onClickChannel =
        { channelId: String -> this@NotificationMainAdapter.onViewChannel(channelId) }
    private val _onClickFollowUser = { userName: String, id: String ->
        this@NotificationMainAdapter.onFollowUser(userName, id)
    }
    private val _onClickUnfllowUser = { userName: String, id: String ->
        this@NotificationMainAdapter.onUnfollowUser(userName, id)
    }
    private val _onViewPosted = { postId: String, channelId: String ->
        this@NotificationMainAdapter.onViewPost(postId, channelId)
    }
    /**
     * The third argument is passed on as the appealId parameter of onViewBanAppeal.
     */
    private val _onViewBanAppealed = { userName: String?, id: String, notificationId: String ->
        this@NotificationMainAdapter.onViewBanAppeal(userName, id, notificationId)
    }

    /**
     * Inner class, so it reads the adapter's placeholderColors directly. Its constructor
     * parameters shadow the adapter properties of the same names, so inside the holder those names
     * refer to the values handed over in onCreateViewHolder.
     */
    inner class NotificationViewHolder(
        private val binding: NotificationItemBinding,
        private val onViewUserProfile: (String) -> Unit,
        private val onViewIxdenex: (String, String, Boolean) -> Unit,
        private val onViewChannel: (String) -> Unit,
        private val onFollowUser: (String, String) -> Unit,
        private val onUnfollowUser: (String, String) -> Unit,
        private val onViewPost: (String, String) -> Unit,
        private val onViewBanAppeal: (String?, String, String) -> Unit,
        private val onViewBanPending: () -> Unit,
        private val onViewBanRejected: () -> Unit,
        private val onViewSuperLikeInfo: () -> Unit,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Rebuilds every part of a recycled row from notif. The visibility set here is read later
         * by the click spans and by the thumbnail image loading at the end.
         */
        fun bind(notif: InboxItem) {
            // Hiding both optional views and clearing the text drops anything left from the
            // previously bound item. With null content, neither optional view is shown and the
            // text stays empty.
            binding.objectThumbnail.gone()
            binding.actionUser.gone()
            binding.notificationText.text = null
            notif.content?.let {
                if (it.showThumbnail) binding.objectThumbnail.visible() else binding.objectThumbnail.gone()
                if (it.showActionButton) binding.actionUser.visible() else binding.actionUser.gone()
            }

            // Matched by substring, so every verb whose string contains the follow verb gets this
            // styling. The button itself is only visible if content.showActionButton was true
            // above.
            if (notif.verb.isNotBlank() && notif.verb.contains(Notification.NotificationVerb.FOLLOW.verb)) {
                // isFollowing is read only at bind time, so the button switches between Following
                // and Follow only when a new item is bound.
                if (notif.isFollowing) {
                    binding.actionUser.setBackgroundResource(R.drawable.bg_border_primary_button)
                    binding.actionUser.setText(R.string.label_following_cap)
                    binding.actionUser.setTextColor(
                        ContextCompat.getColor(
                            binding.actionUser.context,
                            R.color.torch_red
                        )
                    )
                } else {
                    binding.actionUser.setBackgroundResource(R.drawable.bg_primary_button)
                    binding.actionUser.setText(R.string.label_follow_cap)
                    binding.actionUser.setTextColor(
                        ContextCompat.getColor(
                            binding.actionUser.context,
                            R.color.white
                        )
                    )
                }
            }

            // A blank verb leaves the text that was cleared at the top of bind.
            if (notif.verb.isNotBlank()) {
                // These five verbs carry a template text with a braced word and get a whole-text
                // click listener instead of name spans.
                if (notif.verb == Notification.NotificationVerb.BAN.verb
                    || notif.verb == Notification.NotificationVerb.APPEAL_PENDING.verb
                    || notif.verb == Notification.NotificationVerb.APPEAL_APPROVED.verb
                    || notif.verb == Notification.NotificationVerb.APPEAL_REJECTED.verb
                    || notif.verb == Notification.NotificationVerb.EARN_SUPERLIKE.verb
                ) {
                    notif.content?.let {
                        highlightFixedSpannableWords(notif, it.text, notif.timeText)
                    }
                } else {
                    // A recycled holder may still carry the whole-text listener from a template
                    // row. Dropping it keeps taps on this row limited to its name spans.
                    if (binding.notificationText.hasOnClickListeners()) binding.notificationText.setOnClickListener(
                        null
                    )
                    notif.content?.let {
                        highlightActorName(
                            notif.username,
                            it.text,
                            notif,
                            notif.timeText
                        )
                    }
                }
            }

            // Colours cycle by position: with four colours, position 6 uses index 6 % 4 = 2. An
            // empty list throws here, because Int remainder by zero raises ArithmeticException.
            binding.objectThumbnail.setBackgroundColor(
                placeholderColors[adapterPosition % placeholderColors.size]
            )

            // Each clickable view stores the bound item under tag_data, replacing the item from
            // the previous bind.
            binding.imageUserProfile.setTag(R.id.tag_data, notif)
            binding.objectThumbnail.setTag(R.id.tag_data, notif)
            binding.actionUser.setTag(R.id.tag_data, notif)

            binding.imageUserProfile.setOnClickListener {
                onActionClick(notif, this, it)
            }
            binding.objectThumbnail.setOnClickListener {
                onObjectClick(notif, this, it)
            }
            // Acts on isFollowing as captured at bind: it calls unfollow or follow with username
            // and secondaryId, and does nothing for a blank username.
            binding.actionUser.setOnSingleClickListener {
                if (notif.isFollowing) {
                    if (notif.username.isNotBlank()) {
                        onUnfollowUser(notif.username, notif.secondaryId)
                    }
                } else {
                    if (notif.username.isNotBlank()) {
                        onFollowUser(notif.username, notif.secondaryId)
                    }
                }
            }

            // For ACCEPT, the avatar is loaded from actorId instead of imageUrl.
            val imageUrl = if (notif.verb == Notification.NotificationVerb.ACCEPT.verb)
                notif.actorId
            else
                notif.imageUrl
            binding.imageUserProfile.loadAvatar(imageUrl)

            // Loads only when content made the thumbnail visible, using actorId as the image
            // source for every verb.
            if (binding.objectThumbnail.isShowing()) {
                binding.objectThumbnail.loadImage(notif.actorId)
            }
        }

        /**
         * ACCEPT opens the channel if it has a channelId, and BAN opens the appeal form when
         * objectId and secondaryId are both set. The pending and rejected appeal verbs open their
         * screens. Every other verb, APPEAL_APPROVED and EARN_SUPERLIKE included, opens the
         * username's profile if it is not blank. Name spans also reach this method through
         * performClick on the avatar.
         */
        private fun onActionClick(notification: InboxItem, holder: NotificationViewHolder, v: View) {
            when (notification.verb) {
                Notification.NotificationVerb.ACCEPT.verb -> {
                    // Open channel
                    if (notification.channelId.isNotBlank()) {
                        holder.onViewChannel(notification.channelId)
                    }
                }
                Notification.NotificationVerb.BAN.verb -> {
                    // Open appeal form
                    if (notification.objectId.isNotBlank() && notification.secondaryId.isNotBlank()) {
                        // actorId goes in as the nullable userName argument and secondaryId as the
                        // appeal id.
                        holder.onViewBanAppeal(notification.actorId, notification.objectId, notification.secondaryId)
                    }
                }
                Notification.NotificationVerb.APPEAL_PENDING.verb -> {
                    holder.onViewBanPending()
                }
                Notification.NotificationVerb.APPEAL_REJECTED.verb -> {
                    holder.onViewBanRejected()
                }
                else -> {
                    if (notification.username.isNotBlank()) {
                        holder.onViewUserProfile(notification.username)
                    }
                }
            }
        }

        /**
         * Nothing happens unless both username and objectId are non-blank, and that check applies
         * even to CHANNEL, which then uses only channelId. The verb matters only for BAN objects,
         * and object types not listed are ignored.
         */
        private fun onObjectClick(notification: InboxItem, holder: NotificationViewHolder, v: View) {
            val firstId = notification.username
            val secondId = notification.objectId
            Logger.e("Value 1 = $firstId, Value 2 = $secondId")
            if (firstId.isNotBlank() && secondId.isNotBlank()) {
                when (notification.objectType) {
                    Notification.ObjectType.IXDENEX -> {
                        // Open ixdenex
                        holder.onViewIxdenex(firstId, secondId, notification.isOwn)
                    }
                    // Comment objects open the ixdenex with the same username and objectId pair as
                    // IXDENEX objects.
                    Notification.ObjectType.COMMENT -> {
                        Logger.e("invoke->onViewIxdenex")
                        holder.onViewIxdenex(firstId, secondId, notification.isOwn)
                    }
                    // Clips open the ixdenex whose id is stored under the IXDENEX key of
                    // objectIds, not objectId. With no such entry the tap does nothing.
                    Notification.ObjectType.CLIP -> {
                        // Open ixdenex
                        val clipId = notification.objectIds[Notification.ObjectType.IXDENEX]
                        if (clipId != null) {
                            holder.onViewIxdenex(firstId, clipId, notification.isOwn)
                        }
                    }
                    Notification.ObjectType.CHANNEL -> {
                        // Open channel
                        if (notification.channelId.isNotBlank()) {
                            holder.onViewChannel(notification.channelId)
                        }
                    }
                    // Ban objects with a verb other than the three ban verbs fall back to opening
                    // the ixdenex.
                    Notification.ObjectType.BAN -> {
                        // The BAN verb branch needs only secondaryId checked here, because
                        // objectId was already checked above.
                        when (notification.verb) {
                            Notification.NotificationVerb.BAN.verb -> {
                                // Open appeal form
                                if (notification.secondaryId.isNotBlank()) {
                                    holder.onViewBanAppeal(notification.actorId, secondId, notification.secondaryId)
                                }
                            }
                            Notification.NotificationVerb.APPEAL_PENDING.verb -> {
                                holder.onViewBanPending()
                            }
                            Notification.NotificationVerb.APPEAL_REJECTED.verb -> {
                                holder.onViewBanRejected()
                            }
                            else -> {
                                holder.onViewIxdenex(firstId, secondId, notification.isOwn)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }

        /**
         * Builds the text for non-template verbs. The username is bolded and opens the profile,
         * while the display name is bolded and forwards to the avatar or thumbnail. Every
         * occurrence of either name also gets an ActorClickSpan, and the time text is appended
         * last in the subtitle colour.
         */
        private fun highlightActorName(
            actorName: String?,
            text: String,
            notification: InboxItem,
            suffix: String?
        ) {
            val displayName = notification.actorDisplayName
            // Each end index is used with end + 1 as the exclusive span end, so it is treated as
            // inclusive. For example, a result of (0, 2) for "bob" in "bob liked this" styles
            // characters 0 up to 3.
            val (nameStart, nameEnd) = text.findNameRange(displayName)
            val (usernameStart, usernameEnd) = text.findNameRange(actorName)
            val actorRanges = text.findNameRanges(listOf(actorName, displayName))
            val highlightedColor =
                context.contextColor(R.color.ixdenex_text_color_subtitle_2)

            val usernameClickSpan =
                UserNameClickSpan(notification, this, WeakReference(context))
            // Sends the tap to the avatar when the follow button is showing and to the thumbnail
            // otherwise, like ActorClickSpan but without its POST branch.
            val displayNameClickSpan =
                object : SafeClickableSpan(WeakReference(context)) {
                    override fun onClick(widget: View) {
                        if (binding.actionUser.isShowing()) {
                            binding.imageUserProfile.performClick()
                        } else {
                            binding.objectThumbnail.performClick()
                        }
                    }
                }
            // Called once per range, because setting the same span object a second time on a
            // Spannable moves it instead of adding a copy.
            val actorClickSpanGen = {
                ActorClickSpan(this, notification, WeakReference(context))
            }
            val builder = SpannableStringBuilder().apply {
                append(text)
                // Both bounds are checked, so a name not found in the text gets no styling.
                if (usernameStart >= 0 && usernameEnd > 0) {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        usernameStart,
                        usernameEnd + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        usernameClickSpan,
                        usernameStart,
                        usernameEnd + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // Ranges whose last is below first are empty and skipped. The display-name spans
                // set afterwards can cover the same characters, so one stretch of text may hold
                // two click spans.
                for (range in actorRanges) {
                    if (range.last >= range.first) {
                        setSpan(
                            actorClickSpanGen(),
                            range.first,
                            range.last + 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
                if (nameStart >= 0 && nameEnd > 0) {
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        nameStart,
                        nameEnd + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        displayNameClickSpan,
                        nameStart,
                        nameEnd + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // The leading space is coloured along with the time text. The inclusive start also
                // lets text inserted at that point take the colour.
                val suffixStart = length
                append(" $suffix")
                setSpan(
                    ForegroundColorSpan(highlightedColor),
                    suffixStart,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // The builder is copied into an immutable SpannedString before it is set.
            val spannedText = SpannedString(builder)
            binding.notificationText.apply {
                setTag(R.id.tag_data, notification)
                setText(spannedText)
                // LinkMovementMethod lets the click spans in this TextView receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }

        /**
         * Opens the profile directly rather than going through the avatar, and ignores a blank
         * username.
         */
        private inner class UserNameClickSpan(
            private val notification: InboxItem,
            private val holder: NotificationViewHolder,
            reference: WeakReference<Context>
        ) : SafeClickableSpan(reference) {
            override fun onClick(widget: View) {
                if (notification.username.isNotBlank()) {
                    holder.onViewUserProfile(notification.username)
                }
            }
        }

        /**
         * Forwards to the avatar when the follow button is showing. Otherwise, POST items open the
         * post when both postId and channelId are set, and other verbs forward to the thumbnail,
         * so most routing stays in onActionClick and onObjectClick.
         */
        private inner class ActorClickSpan(
            private val holder: NotificationViewHolder,
            private val notification: InboxItem,
            reference: WeakReference<Context>
        ) : SafeClickableSpan(reference) {
            override fun onClick(widget: View) {
                if (holder.binding.actionUser.isShowing()) {
                    holder.binding.imageUserProfile.performClick()
                } else {
                    if (notification.verb == Notification.NotificationVerb.POST.verb) {
                        if (notification.postId.isNotBlank() && notification.channelId.isNotBlank()) {
                            holder.onViewPost(notification.postId, notification.channelId)
                        }
                    } else {
                        holder.binding.objectThumbnail.performClick()
                    }
                }
            }
        }

        /**
         * Splits on braces: "Your {video} was removed" gives ["Your ", "video", " was removed"],
         * three parts, so the middle one is bolded in the dark colour. Text with no braces, or
         * with more than one braced word such as "{a}{b}" (five parts), is shown as is, braces
         * included.
         */
        private fun highlightFixedSpannableWords(
            notification: InboxItem,
            text: String,
            suffix: String?
        ) {
            // Kotlin's split keeps empty leading and trailing pieces, so "{Ban} issued" still
            // yields three parts, with an empty first one.
            val splittedWords = text.split("[{}]".toRegex())
            val highlightedColor =
                context.contextColor(R.color.ixdenex_text_color_subtitle_2)
            val highlightSpannableColor =
                context.contextColor(R.color.ixdenex_text_color_common_dark)

            val builder = SpannableStringBuilder().apply {
                if (splittedWords.size == 3) {
                    append(splittedWords[0])
                    val highlightStart = length
                    append(splittedWords[1])
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        highlightStart,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(highlightSpannableColor),
                        highlightStart,
                        length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    append(splittedWords[2])
                } else {
                    append(text)
                }

                // The time suffix is appended and coloured the same way as in highlightActorName.
                val suffixStart = length
                append(" $suffix")
                setSpan(
                    ForegroundColorSpan(highlightedColor),
                    suffixStart,
                    length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            val spannedText = SpannedString(builder)
            binding.notificationText.apply {
                setTag(R.id.tag_data, notification)
                setText(spannedText)
                movementMethod = LinkMovementMethod.getInstance()
                // Whole-text taps route by verb. Unlike the avatar, APPEAL_APPROVED opens the
                // ixdenex here, and EARN_SUPERLIKE opens superlike info.
                setOnSingleClickListener {
                    // No branch matches other verbs, so for them the listener does nothing. BAN
                    // and APPEAL_APPROVED act only when their ids are non-blank.
                    when {
                        notification.verb == Notification.NotificationVerb.BAN.verb -> {
                            // Open appeal form
                            if (notification.objectId.isNotBlank() && notification.secondaryId.isNotBlank()) {
                                onViewBanAppeal(notification.actorId, notification.objectId, notification.secondaryId)
                            }
                        }
                        notification.verb == Notification.NotificationVerb.APPEAL_PENDING.verb -> {
                            onViewBanPending()
                        }
                        notification.verb == Notification.NotificationVerb.APPEAL_APPROVED.verb -> {
                            if (notification.username.isNotBlank() && notification.objectId.isNotBlank()) {
                                onViewIxdenex(notification.username, notification.objectId, notification.isOwn)
                            }
                        }
                        notification.verb == Notification.NotificationVerb.APPEAL_REJECTED.verb -> {
                            onViewBanRejected()
                        }
                        notification.verb == Notification.NotificationVerb.EARN_SUPERLIKE.verb -> {
                            onViewSuperLikeInfo()
                        }
                    }
                }
            }
        }
    }
}
