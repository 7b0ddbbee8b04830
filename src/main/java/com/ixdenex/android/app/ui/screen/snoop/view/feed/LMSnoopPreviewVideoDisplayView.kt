/*
 * Builds one feed cell that layers a swipeable overlay on top of a preview video player. The
 * inflated layout holds the player and a two-page pager, and the second page carries the user,
 * caption, stats, earnings progress, vote and more buttons, a comment list and a comment field.
 * Assigning video fills the overlay labels and hands the preview to the player, which is the only
 * place the current preview is kept, so every click handler reads it back from there when it
 * reports to OnActionListener. Touch handlers on the pager, the comment list and this view itself
 * ask ancestors not to intercept, so swipes and list scrolls reach their own views. Callers enable
 * the comment field and actions, attach adapters and listeners, and drive playback through the
 * thin wrappers further down.
 */
package com.ixdenex.android.app.ui.screen.snoop.view.feed

import android.content.Context
import androidx.viewpager.widget.PagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.api.domain.pojo.ACIxdenexInfo
import com.ixdenex.android.app.data.model.pojo.ChallengeEntryPreview
import com.ixdenex.android.app.ui.common.animation.BounceInterpolator
import com.ixdenex.android.app.ui.common.widgets.CircularProgressIndicator
import com.ixdenex.android.app.ui.common.widgets.ItemSpacingDecoration
import com.ixdenex.android.app.ui.screen.snoop.view.CommentAdapter
import com.ixdenex.android.app.ui.screen.snoop.view.LMSnoopPreviewVideoPlayerView
import com.ixdenex.android.app.util.DeviceUtils
import com.ixdenex.android.util.NumberFormatter
import com.ixdenex.android.view.widget.LMCircleImageView
import com.ixdenex.android.view.widget.LMSimpleRecyclerView
import com.ixdenex.android.view.widget.LMViewPager

class LMSnoopPreviewVideoDisplayView : FrameLayout {
    /**
     * Callbacks raised by the overlay controls. Each one receives the preview the player holds at
     * the moment of the event, which may be null.
     */
    interface OnActionListener {
        fun onUserClicked(data: ChallengeEntryPreview?): Unit

        fun onCommentSubmitted(comment: String?, data: ChallengeEntryPreview?): Unit

        /**
         * The Boolean returned here becomes the result of the comment field's editor-action
         * handler, so returning true tells the field the action was consumed.
         */
        fun onEditorAction(actionId: Int, text: String?, data: ChallengeEntryPreview?): Boolean

        fun onCaptionClicked(data: ChallengeEntryPreview?): Unit

        fun onAvatarClicked(data: ChallengeEntryPreview?): Unit

        fun onVoteClicked(data: ChallengeEntryPreview?): Unit

        fun onMoreClicked(data: ChallengeEntryPreview?): Unit

    }

    /**
     * Hosts the overlay pages. The constructors start it on page 1, so the overlay shows, and page
     * 0 is an empty frame the user can swipe to.
     */
    private val overlayPager: LMViewPager
    /**
     * Every handler reads this field at event time instead of capturing it, so it can be set or
     * replaced after construction, and each handler does nothing while it is null.
     */
    var onActionListener: LMSnoopPreviewVideoDisplayView.OnActionListener? = null
    private val playerView: LMSnoopPreviewVideoPlayerView
    private val usernameLabel: TextView
    private val captionLabel: TextView
    private val userImage: LMCircleImageView
    private val votePanel: View
    private val voteTotalLabel: TextView
    private val viewPanel: View
    private val viewTotalLabel: TextView
    private val kashProgress: CircularProgressIndicator
    private val kashLabel: TextView
    private val voteButton: View
    private val moreButton: View
    private val dummyView: View
    /**
     * Its height is set from outside through setCommentSpacerHeight.
     */
    private val commentSpacer: View
    private val commentList: LMSimpleRecyclerView
    private val submitButton: View
    private val commentPanel: View
    private val commentField: EditText
    /**
     * The getter reads through to the player, so this view keeps no second copy that could drift
     * from what is actually loaded.
     */
    var video: ChallengeEntryPreview?
        get() {
            return this.playerView.video
        }
        set(preview) {
            // Each assignment first turns the player, vote clickability and both action buttons
            // back on and hides the stats panels. A recycled cell therefore drops states that a
            // previous entry set through the setters below.
            this.setPlayerEnabled(true)
            this.setActionVoteClickable(true)
            this.setActionsEnabled(true)
            this.setVideoStatsPanelVisibility(View.GONE)
            // With null, the stats panels stay hidden and the labels keep their previous text;
            // only the player is cleared.
            if (preview != null) {
                val entry = preview.entry
                val user = entry.user
                // When the entry has no user, the name and avatar from the previous entry stay in
                // place instead of being blanked.
                if (user != null) {
                    this.usernameLabel.text = user.username
                    // The same color resource is used while the image loads and when loading
                    // fails, so the avatar area is filled in both cases.
                    Glide.with(this.context).load(user.image).centerCrop().placeholder(R.color.default_user_profile_color)
                            .error(R.color.default_user_profile_color).into(this.userImage as ImageView)
                }
                this.captionLabel.text = entry.caption
                this.setVideoStatsPanelVisibility(View.VISIBLE)
                // Both counts go through NumberFormatter and the value_count string. setEntryStats
                // repeats this formatting for later updates.
                this.viewTotalLabel.text = context.getString(R.string.value_count, NumberFormatter.format(entry.views))
                this.voteTotalLabel.text = context.getString(R.string.value_count, NumberFormatter.format(entry.votes))
            }

            // The player gets the preview last, after the labels are filled, and the getter above
            // reads this value back.
            this.playerView.video = preview
        }

    /**
     * Read from the list on every access. It is null until setCommentAdapter has been called.
     */
    val commentsAdapter: RecyclerView.Adapter<*>?
        get() {
            return this.commentList.getAdapter()
        }

    /**
     * Set to true by the comment list's touch listener and cleared only by
     * resetViewingCommentList, so it records whether the list was touched since the last reset.
     */
    var viewingCommentList = false
        private set
    /**
     * The getter returns the field's text as a String, which is empty rather than null when
     * nothing is typed. The setter replaces the text, and that fires the text watcher, so the
     * submit button's visibility follows.
     */
    var commentText: String?
        get() {
            return this.commentField.text.toString()
        }
        set(text) {
            this.commentField.setText(text)
        }

    /**
     * Inflates the cell, sets up the pager, looks up the overlay's children, attaches every
     * listener and sets the starting state. The overlay children are found in adapter.overlayView
     * and not in the inflated layout, because the adapter inflates the overlay on its own and adds
     * it to the pager only when page 1 is created. The adapter therefore has to exist before these
     * lookups.
     */
    constructor(context: Context) : super(context) {
        // Inflated with attachToRoot false and then added explicitly, so the layout root becomes
        // this view's only child.
        var view = LayoutInflater.from(context).inflate(R.layout.list_item_snoop_preview_video, this, false)
        this.addView(view as View)
        this.overlayPager = view.findViewById(R.id.video_preview_overlay_pager) as LMViewPager
        val adapter = LMSnoopPreviewVideoDisplayView.OverlayPagerAdapter(context)
        this.overlayPager.setAdapter(adapter)
        // Page 1 is the overlay, so the cell opens with the overlay visible.
        this.overlayPager.setCurrentItem(1)
        this.overlayPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // Here v is the pager, so the request goes to its parent and stops enclosing
                // scrolling containers from taking over a horizontal swipe. Returning false still
                // lets the pager handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        // The same local variable is reused to hold the player found in the inflated layout.
        view = view.findViewById(R.id.video_preview_snoop) as LMSnoopPreviewVideoPlayerView
        this.playerView = view
        this.usernameLabel = adapter.overlayView.findViewById(R.id.label_username) as TextView
        this.captionLabel = adapter.overlayView.findViewById(R.id.label_caption) as TextView
        this.userImage = adapter.overlayView.findViewById(R.id.image_entry_user) as LMCircleImageView
        this.votePanel = adapter.overlayView.findViewById(R.id.panel_vote_count)
        this.voteTotalLabel = adapter.overlayView.findViewById(R.id.label_vote_total) as TextView
        this.viewPanel = adapter.overlayView.findViewById(R.id.panel_view_count)
        this.viewTotalLabel = adapter.overlayView.findViewById(R.id.label_view_total) as TextView
        this.kashProgress = adapter.overlayView.findViewById(R.id.progress_generate_kash) as CircularProgressIndicator
        this.kashLabel = adapter.overlayView.findViewById(R.id.label_total_kash) as TextView
        this.voteButton = adapter.overlayView.findViewById(R.id.icon_action_vote)
        this.moreButton = adapter.overlayView.findViewById(R.id.icon_action_more)
        this.dummyView = adapter.overlayView.findViewById(R.id.dummy)
        this.commentSpacer = adapter.overlayView.findViewById(R.id.dummy_2)
        this.commentList = adapter.overlayView.findViewById(R.id.list_comments) as LMSimpleRecyclerView
        this.submitButton = adapter.overlayView.findViewById(R.id.submit_comment_image)
        this.commentPanel = adapter.overlayView.findViewById(R.id.panel_write_comment)
        this.commentField = adapter.overlayView.findViewById(R.id.field_comment) as EditText
        // Each click handler below reads the listener and the current preview at click time and
        // skips the callback while no listener is set.
        this.usernameLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onUserClicked(playerView.video)
                }
            }
        })
        this.userImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onAvatarClicked(playerView.video)
                }
            }
        })
        this.captionLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onCaptionClicked(playerView.video)
                }
            }
        })
        this.voteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onVoteClicked(playerView.video)
                }
            }
        })
        this.moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onMoreClicked(playerView.video)
                }
            }
        })
        this.submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The keyboard is hidden before the callback runs. The field is not cleared here,
                // so clearing it is up to the listener, for example through commentText.
                this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                val listener = onActionListener
                if (listener != null) {
                    listener.onCommentSubmitted(commentField.getText().toString(), playerView.video)
                }
            }
        })
        this.commentField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the GO action hides the keyboard, but every action id, GO or not, is still
                // passed on to the listener.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
                val listener = onActionListener
                // With no listener this returns false, which leaves the field to apply its default
                // handling.
                return if (listener != null) listener.onEditorAction(actionId, commentField.getText().toString(), playerView.video) else false
            }
        })
        // Both pages toggle playback on a tap, so tapping the empty page 0 and tapping a blank
        // area of the overlay do the same thing.
        adapter.overlayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        adapter.frameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        // The earnings label starts at "0" and plays the bounce animation once during
        // construction.
        this.kashLabel.setText( 0.toString())
        this.animateKashLabel()
        // Vote and more start disabled. They are enabled again whenever video is assigned.
        this.setActionsEnabled(false)
        this.kashProgress.setProgressColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.kashProgress.setDotColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.userImage.setBorderWidth(0)
        // These player settings are applied once here, before any video is assigned.
        this.playerView.imageScaleDownFactor = 5
        this.playerView.blurFactor = 10
        // The field stays disabled until setCommentFieldEnabled(true) is called.
        this.commentField.setEnabled(false)
        // The GO action set here is the one the editor-action handler above checks for.
        this.commentField.setImeOptions(EditorInfo.IME_ACTION_GO)
        this.commentField.setRawInputType(InputType.TYPE_CLASS_TEXT)
        // The submit button follows the text. Typing "a" gives length 1 and shows it, and deleting
        // back to empty gives length 0 and hides it. Until the first change, its visibility is
        // whatever the layout declares.
        this.commentField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged( s: Editable) {
                var visibility = View.GONE
                if (s.length > 0) {
                    visibility = View.VISIBLE
                }

                submitButton.setVisibility(visibility)
            }

            override fun beforeTextChanged( s: CharSequence,  start: Int,  count: Int,  after: Int) {}
            override fun onTextChanged(s: CharSequence,  start: Int,  before: Int,  count: Int) {}
        })
        this.commentField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?,  hasFocus: Boolean) {
                // Gaining focus pauses playback. Losing focus does not resume it.
                if (hasFocus) {
                    playerView.pausePlayback()
                }
            }
        })
        // A vertical list that is not reversed, so the first comment is at the top.
        this.commentList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        val spacing = this.getResources().getDimensionPixelSize(R.dimen.margin_12dp)
        // The spacing is the pixel size of the margin_12dp dimension.
        this.commentList.addItemDecoration(ItemSpacingDecoration(1, spacing, false, 0))
        this.commentList.setHasLoadMore(false)
        this.commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,  newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When the user starts dragging the list, the keyboard is hidden.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
            }
        })
        this.commentList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The request goes to the pager's parent, not to the list's parent, so containers
                // above the pager do not steal the scroll. The touch is also recorded in
                // viewingCommentList, and returning false lets the list go on scrolling.
                overlayPager.getParent().requestDisallowInterceptTouchEvent(true)
                viewingCommentList = true
                return false
            }
        })
    }

    /**
     * Runs the same setup as the single-argument constructor and passes 0 as the default style
     * attribute. Any change to the wiring has to be repeated in all three constructors.
     */
    constructor(context: Context,  attrs: AttributeSet) : super(context, attrs, 0) {
        var view = LayoutInflater.from(context).inflate(R.layout.list_item_snoop_preview_video, this, false)
        this.addView(view as View)
        this.overlayPager = view.findViewById(R.id.video_preview_overlay_pager) as LMViewPager
        val adapter = LMSnoopPreviewVideoDisplayView.OverlayPagerAdapter(context)
        this.overlayPager.setAdapter(adapter)
        this.overlayPager.setCurrentItem(1)
        this.overlayPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.getParent().requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        view = view.findViewById(R.id.video_preview_snoop) as LMSnoopPreviewVideoPlayerView
        this.playerView = view
        this.usernameLabel = adapter.overlayView.findViewById(R.id.label_username) as TextView
        this.captionLabel = adapter.overlayView.findViewById(R.id.label_caption) as TextView
        this.userImage = adapter.overlayView.findViewById(R.id.image_entry_user) as LMCircleImageView
        this.votePanel = adapter.overlayView.findViewById(R.id.panel_vote_count)
        this.voteTotalLabel = adapter.overlayView.findViewById(R.id.label_vote_total) as TextView
        this.viewPanel = adapter.overlayView.findViewById(R.id.panel_view_count)
        this.viewTotalLabel = adapter.overlayView.findViewById(R.id.label_view_total) as TextView
        this.kashProgress = adapter.overlayView.findViewById(R.id.progress_generate_kash) as CircularProgressIndicator
        this.kashLabel = adapter.overlayView.findViewById(R.id.label_total_kash) as TextView
        this.voteButton = adapter.overlayView.findViewById(R.id.icon_action_vote)
        this.moreButton = adapter.overlayView.findViewById(R.id.icon_action_more)
        this.dummyView = adapter.overlayView.findViewById(R.id.dummy)
        this.commentSpacer = adapter.overlayView.findViewById(R.id.dummy_2)
        this.commentList = adapter.overlayView.findViewById(R.id.list_comments) as LMSimpleRecyclerView
        this.submitButton = adapter.overlayView.findViewById(R.id.submit_comment_image)
        this.commentPanel = adapter.overlayView.findViewById(R.id.panel_write_comment)
        this.commentField = adapter.overlayView.findViewById(R.id.field_comment) as EditText
        this.usernameLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onUserClicked(playerView.video)
                }
            }
        })
        this.userImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onAvatarClicked(playerView.video)
                }
            }
        })
        this.captionLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onCaptionClicked(playerView.video)
                }
            }
        })
        this.voteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onVoteClicked(playerView.video)
                }
            }
        })
        this.moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onMoreClicked(playerView.video)
                }
            }
        })
        this.submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                val listener = onActionListener
                if (listener != null) {
                    listener.onCommentSubmitted(commentField.getText().toString(), playerView.video)
                }
            }
        })
        this.commentField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
                val listener = onActionListener
                return if (listener != null) listener.onEditorAction(actionId, commentField.getText().toString(), playerView.video) else false
            }
        })
        adapter.overlayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        adapter.frameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        this.kashLabel.setText( 0.toString())
        this.animateKashLabel()
        this.setActionsEnabled(false)
        this.kashProgress.setProgressColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.kashProgress.setDotColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.userImage.setBorderWidth(0)
        this.playerView.imageScaleDownFactor = 5
        this.playerView.blurFactor = 10
        this.commentField.setEnabled(false)
        this.commentField.setImeOptions(EditorInfo.IME_ACTION_GO)
        this.commentField.setRawInputType(InputType.TYPE_CLASS_TEXT)
        this.commentField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged( s: Editable) {
                var visibility = View.GONE
                if (s.length > 0) {
                    visibility = View.VISIBLE
                }

                submitButton.setVisibility(visibility)
            }

            override fun beforeTextChanged( s: CharSequence,  start: Int,  count: Int,  after: Int) {}
            override fun onTextChanged(s: CharSequence,  start: Int,  before: Int,  count: Int) {}
        })
        this.commentField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?,  hasFocus: Boolean) {
                if (hasFocus) {
                    playerView.pausePlayback()
                }
            }
        })
        this.commentList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        val spacing = this.getResources().getDimensionPixelSize(R.dimen.margin_12dp)
        this.commentList.addItemDecoration(ItemSpacingDecoration(1, spacing, false, 0))
        this.commentList.setHasLoadMore(false)
        this.commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,  newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
            }
        })
        this.commentList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                overlayPager.getParent().requestDisallowInterceptTouchEvent(true)
                viewingCommentList = true
                return false
            }
        })
    }

    /**
     * Runs the same setup as the other constructors and passes the given style attribute through
     * to FrameLayout.
     */
    constructor(context: Context,  attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var view = LayoutInflater.from(context).inflate(R.layout.list_item_snoop_preview_video, this, false)
        this.addView(view as View)
        this.overlayPager = view.findViewById(R.id.video_preview_overlay_pager) as LMViewPager
        val adapter = LMSnoopPreviewVideoDisplayView.OverlayPagerAdapter(context)
        this.overlayPager.setAdapter(adapter)
        this.overlayPager.setCurrentItem(1)
        this.overlayPager.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                v.getParent().requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        view = view.findViewById(R.id.video_preview_snoop) as LMSnoopPreviewVideoPlayerView
        this.playerView = view
        this.usernameLabel = adapter.overlayView.findViewById(R.id.label_username) as TextView
        this.captionLabel = adapter.overlayView.findViewById(R.id.label_caption) as TextView
        this.userImage = adapter.overlayView.findViewById(R.id.image_entry_user) as LMCircleImageView
        this.votePanel = adapter.overlayView.findViewById(R.id.panel_vote_count)
        this.voteTotalLabel = adapter.overlayView.findViewById(R.id.label_vote_total) as TextView
        this.viewPanel = adapter.overlayView.findViewById(R.id.panel_view_count)
        this.viewTotalLabel = adapter.overlayView.findViewById(R.id.label_view_total) as TextView
        this.kashProgress = adapter.overlayView.findViewById(R.id.progress_generate_kash) as CircularProgressIndicator
        this.kashLabel = adapter.overlayView.findViewById(R.id.label_total_kash) as TextView
        this.voteButton = adapter.overlayView.findViewById(R.id.icon_action_vote)
        this.moreButton = adapter.overlayView.findViewById(R.id.icon_action_more)
        this.dummyView = adapter.overlayView.findViewById(R.id.dummy)
        this.commentSpacer = adapter.overlayView.findViewById(R.id.dummy_2)
        this.commentList = adapter.overlayView.findViewById(R.id.list_comments) as LMSimpleRecyclerView
        this.submitButton = adapter.overlayView.findViewById(R.id.submit_comment_image)
        this.commentPanel = adapter.overlayView.findViewById(R.id.panel_write_comment)
        this.commentField = adapter.overlayView.findViewById(R.id.field_comment) as EditText
        this.usernameLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onUserClicked(playerView.video)
                }
            }
        })
        this.userImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onAvatarClicked(playerView.video)
                }
            }
        })
        this.captionLabel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onCaptionClicked(playerView.video)
                }
            }
        })
        this.voteButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onVoteClicked(playerView.video)
                }
            }
        })
        this.moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listener = onActionListener
                if (listener != null) {
                    listener.onMoreClicked(playerView.video)
                }
            }
        })
        this.submitButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                val listener = onActionListener
                if (listener != null) {
                    listener.onCommentSubmitted(commentField.getText().toString(), playerView.video)
                }
            }
        })
        this.commentField.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
                val listener = onActionListener
                return if (listener != null) listener.onEditorAction(actionId, commentField.getText().toString(), playerView.video) else false
            }
        })
        adapter.overlayView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        adapter.frameLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerView.togglePlayPause()
            }
        })
        this.kashLabel.setText( 0.toString())
        this.animateKashLabel()
        this.setActionsEnabled(false)
        this.kashProgress.setProgressColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.kashProgress.setDotColor(this.getResources().getColor(R.color.snoop_kash_progress_color))
        this.userImage.setBorderWidth(0)
        this.playerView.imageScaleDownFactor = 5
        this.playerView.blurFactor = 10
        this.commentField.setEnabled(false)
        this.commentField.setImeOptions(EditorInfo.IME_ACTION_GO)
        this.commentField.setRawInputType(InputType.TYPE_CLASS_TEXT)
        this.commentField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged( s: Editable) {
                var visibility = View.GONE
                if (s.length > 0) {
                    visibility = View.VISIBLE
                }

                submitButton.setVisibility(visibility)
            }

            override fun beforeTextChanged( s: CharSequence,  start: Int,  count: Int,  after: Int) {}
            override fun onTextChanged(s: CharSequence,  start: Int,  before: Int,  count: Int) {}
        })
        this.commentField.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?,  hasFocus: Boolean) {
                if (hasFocus) {
                    playerView.pausePlayback()
                }
            }
        })
        this.commentList.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false))
        val spacing = this.getResources().getDimensionPixelSize(R.dimen.margin_12dp)
        this.commentList.addItemDecoration(ItemSpacingDecoration(1, spacing, false, 0))
        this.commentList.setHasLoadMore(false)
        this.commentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,  newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    this@LMSnoopPreviewVideoDisplayView.hideKeyboard()
                }
            }
        })
        this.commentList.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                overlayPager.getParent().requestDisallowInterceptTouchEvent(true)
                viewingCommentList = true
                return false
            }
        })
    }

    /**
     * Rounds the touch position to the nearest integer and compares it with the view's left,
     * right, top and bottom as positions in its parent. The comparisons are strict, so border
     * pixels count as outside. For example, with left 0 and right 100, x 99.6 rounds to 100 and
     * the check fails.
     */
    private fun isTouchInside( view: View,  event: MotionEvent): Boolean {
        val x = Math.round(event.x)
        val y = Math.round(event.y)
        return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom()
    }

    /**
     * Any running animation is cleared first, so each call restarts the bounce from the beginning.
     */
    private fun animateKashLabel() {
        this.kashLabel.clearAnimation()
        val anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.bounce)
        anim.setInterpolator(BounceInterpolator(0.2, 20.0))
        this.kashLabel.startAnimation(anim)
    }

    /**
     * This is the only method that clears viewingCommentList.
     */
    fun resetViewingCommentList() {
        this.viewingCommentList = false
    }

    /**
     * Both numbers are passed to the indicator unchanged. How the value relates to max is up to
     * the indicator.
     */
    fun setKashProgress( value: Double,  max: Double) {
        this.kashProgress.setProgress(value, max)
    }

    /**
     * Changes the existing layout params in place. Setting them again makes the spacer lay itself
     * out at the new height.
     */
    fun setCommentSpacerHeight( height: Int) {
        val layoutParams = this.commentSpacer.getLayoutParams()
        layoutParams.height = height
        this.commentSpacer.setLayoutParams(layoutParams)
    }

    /**
     * With smooth true the list animates to the position; otherwise it jumps there at once.
     */
    fun scrollCommentList( position: Int,  smooth: Boolean) {
        if (smooth) {
            this.commentList.smoothScrollToPosition(position)
        } else {
            this.commentList.scrollToPosition(position)
        }

    }

    /**
     * Updates only the two count labels, with the same formatting as the video setter. Unlike that
     * setter, it leaves the buttons and the stats panels' visibility as they are.
     */
    fun setEntryStats( entry: ACIxdenexInfo) {
        this.viewTotalLabel.setText(
            this.getContext().getString(
                R.string.value_count,
                NumberFormatter.format(entry.views)
            )
        )
        this.voteTotalLabel.setText(this.getContext().getString(R.string.value_count, NumberFormatter.format(entry.votes)))
    }

    /**
     * Both listeners are stored even when null, which replaces whatever the player had before.
     */
    fun setPlayerListeners( actionListener: LMSnoopPreviewVideoPlayerView.PreviewActionListener?,  stateListener: LMSnoopPreviewVideoPlayerView.VideoStateListener?) {
        this.playerView.actionListener = actionListener
        this.playerView.videoStateListener = stateListener
    }

    /**
     * true selects page 1, the overlay, and false selects page 0, the empty frame.
     */
    fun setOverlayPage( showOverlay: Boolean) {
        val pager: LMViewPager
        var item: Int
        if (showOverlay) {
            pager = this.overlayPager
            item = 1
        } else {
            pager = this.overlayPager
            item = 0
        }

        pager.setCurrentItem(item)
    }

    /**
     * Each call builds a new menu anchored to the more button. The caller adds the items and shows
     * it.
     */
    fun createMoreMenu(): PopupMenu {
        return PopupMenu(this.getContext(), this.moreButton)
    }

    /**
     * Sets only the enabled state. Clickability of the vote button is controlled separately
     * through setActionVoteClickable.
     */
    fun setActionsEnabled( enabled: Boolean) {
        this.voteButton.setEnabled(enabled)
        this.moreButton.setEnabled(enabled)
    }

    fun setCommentFieldEnabled( enabled: Boolean) {
        this.commentField.setEnabled(enabled)
    }

    /**
     * Returns false and does nothing when the field has no focus. Otherwise it hides the keyboard,
     * clears focus and returns true. It also posts a task on the more button's queue that runs 250
     * ms later, reads the listener and the player's preview at that moment, and calls
     * onMoreClicked.
     */
    fun clearCommentFocus(): Boolean {
        if (this.commentField.isFocused()) {
            this.hideKeyboard()
            this.commentField.clearFocus()
            this.moreButton.postDelayed(object : Runnable {
                override fun run() {
                    val listener = onActionListener
                    if (listener != null) {
                        listener.onMoreClicked(playerView.video)
                    }
                }
            }, 250L)
            return true
        } else {
            return false
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden list takes no space in the layout.
     */
    fun setCommentListVisible( visible: Boolean) {
        val list = this.commentList
        list.setVisibility(when (visible) {
            true -> View.VISIBLE
            false -> View.GONE
        })
    }

    fun isCommentFocused(): Boolean {
        return this.commentField.isFocused()
    }

    // A touch that starts on the comment list keeps the pager's parent from intercepting it
    override fun dispatchTouchEvent( ev: MotionEvent): Boolean {
        // Acts only on ACTION_DOWN and makes the request before normal dispatch begins.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.isTouchInside(this.commentList, ev)) {
            this.overlayPager.getParent().requestDisallowInterceptTouchEvent(true)
        }

        // Always delegates, so this override never consumes an event by itself.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The flag goes straight to the player's releasePlayer, and the player decides what it means.
     */
    fun setPlaybackActive( active: Boolean) {
        this.playerView.releasePlayer(active)
    }

    fun isCommentFieldEnabled(): Boolean {
        return this.commentField.isEnabled()
    }

    /**
     * Uses the comment field as the target, so the keyboard is hidden for the window that field
     * belongs to.
     */
    fun hideKeyboard() {
        DeviceUtils.hideKeyboard(this.commentField)
    }

    fun setPlayerEnabled( enabled: Boolean) {
        this.playerView.setEnabled(enabled)
    }

    /**
     * Any exception thrown while asking the player is treated as not playing.
     */
    fun isPlayerPlaying(): Boolean {
        return try {
            this.playerView.isPlaying()
        } catch (e: Exception) {
            false
        }

    }

    fun startPlayer() {
        this.playerView.playVideo()
    }

    fun pausePlayer() {
        this.playerView.pausePlayback()
    }

    /**
     * Makes the same call as pausePlayer, so the player is paused and not released.
     */
    fun stopPlayer() {
        this.playerView.pausePlayback()
    }

    /**
     * Changes only clickability and leaves the enabled state set by setActionsEnabled untouched.
     * The video setter sets this back to true on every assignment.
     */
    fun setActionVoteClickable( clickable: Boolean) {
        this.voteButton.setClickable(clickable)
    }

    fun setVideoLooping( looping: Boolean) {
        this.playerView.setLooping(looping)
    }

    /**
     * Applies the same value to both the vote panel and the view panel. It expects one of the View
     * visibility constants.
     */
    fun setVideoStatsPanelVisibility( visibility: Int) {
        this.votePanel.setVisibility(visibility)
        this.viewPanel.setVisibility(visibility)
    }

    /**
     * Replaces any adapter the list had, and commentsAdapter reads this adapter back.
     */
    fun setCommentAdapter(adapter: CommentAdapter) {
        this.commentList.setAdapter(adapter)
    }

    fun setCommentPanelVisibility(visibility: Int) {
        this.commentPanel.setVisibility(visibility)
    }

    /**
     * Replaces the text without playing the bounce. animateKashLabel runs only during
     * construction.
     */
    fun setTotalKashLabel( label: String) {
        this.kashLabel.setText(label)
    }

    // Two pages: an empty frame at position 0 and the overlay at position 1
    private class OverlayPagerAdapter( context: Context) : PagerAdapter() {
        /**
         * Each page is a single view created once, so instantiateItem adds the same object every
         * time. destroyItem has to have removed it from the container before it can be added
         * again.
         */
        val frameLayout: FrameLayout
        val overlayView: View

        init {
            frameLayout = FrameLayout(context)
            frameLayout.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            // Inflated with no parent, so the view stays detached until page 1 is created. The
            // constructors look up its children before that happens.
            overlayView = LayoutInflater.from(context).inflate(R.layout.div_snoop_preview_video_overlay, null)
        }

        override fun instantiateItem(container:  ViewGroup,  position: Int): Any {
            var item: Any
            // Any position other than 1 gets the empty frame.
            if (position == 1) {
                container.addView(this.overlayView)
                item = this.overlayView
            } else {
                container.addView(this.frameLayout)
                item = this.frameLayout
            }

            return item
        }

        override fun destroyItem( container: ViewGroup,  position: Int,  obj: Any) {
            // Only removes the view from the container, keeping the instance for the next
            // instantiateItem.
            container.removeView(obj as View)
        }

        override fun isViewFromObject( view: View,  obj: Any): Boolean {
            // Matches by identity, because instantiateItem returns the page view itself as its
            // key.
            return view == obj
        }

        /**
         * The page count is fixed at 2, so the pager only ever moves between the empty frame and
         * the overlay.
         */
        override fun getCount(): Int {
            return 2
        }
    }
}
