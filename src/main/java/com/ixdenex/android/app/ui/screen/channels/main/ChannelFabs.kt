/*
 * Shows at most one of three overlapping, centered action buttons (record, new post, cover song)
 * inside a ConstraintLayout and forwards their clicks to callbacks supplied by the host. The host
 * sets an integer state, a cover-song flag and an optional permission callback, and each setter
 * calls updateFabs. updateFabs asks resolveFabState whether posting is allowed, then shows only
 * the button that matches the state. Children are created lazily and attached on a posted
 * runnable, so visibility set earlier is kept when they are added. When a button becomes visible
 * inside a CoordinatorLayout with a hide-on-scroll behavior, the view is slid back up.
 */
package com.ixdenex.android.app.ui.screen.channels.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.updateLayoutParams
import com.google.android.material.behavior.HideBottomViewOnScrollBehavior
import com.google.android.material.button.MaterialButton
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.dpToPxByDensityDpi
import com.ixdenex.android.app.ui.common.util.setOnClick as setViewClickListener
import com.ixdenex.android.domain.entity.social.channels.ChannelPostPermission
import com.ixdenex.android.domain.entity.social.channels.UGChannel

class ChannelFabs @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Created lazily on first access, by either updateFabs or setupFabs, whichever runs first.
     */
    private val shootFAB: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.button_primary_record)
        }
    }

    private val createPostFAB: AppCompatImageView by lazy {
        AppCompatImageView(context).apply {
            setImageResource(R.drawable.ic_cta_new_post)
        }
    }

    private val coverSongFAB: MaterialButton by lazy {
        // Wrapping the context applies the pill button style to the MaterialButton.
        val themedContext = ContextThemeWrapper(context, R.style.Widget_Ixdenex_Button_Primary_Pill)
        MaterialButton(themedContext).apply {
            setText(R.string.label_cover_this_song)
            textSize = 12F
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.startToStart = LayoutParams.PARENT_ID
                it.endToEnd = LayoutParams.PARENT_ID
                it.bottomToBottom = LayoutParams.PARENT_ID
                it.topToTop = LayoutParams.PARENT_ID
            }
            // Converts 16 dp to pixels by display density, giving equal padding on all four sides.
            val padding = context.dpToPxByDensityDpi(16)
            setPadding(padding, padding, padding, padding)
        }
    }

    private var coverSongEnabled: Boolean = false

    private var shootClickListener: (() -> Unit)? = null
    private var coverSongClickListener: (() -> Unit)? = null
    private var createPostClickListener: (() -> Unit)? = null
    /**
     * Consulted only for state 3; a null listener or a null result counts as not allowed to post.
     */
    private var permissionCheckListener: (() -> ChannelPostPermission?)? = null

    init {
        // Deferred to the message queue, so setters and updateFabs may run before the children are
        // attached.
        post { setupFabs(context) }
    }

    private fun setupFabs(context: Context) {
        // addView must come before updateLayoutParams, because the ConstraintLayout supplies
        // default layout params on add and updateLayoutParams casts those existing params.
        addView(shootFAB)
        // Constraining all four sides to the parent centers the 72 dp button, and the other two
        // buttons use the same constraints, so all three occupy one spot.
        shootFAB.updateLayoutParams<LayoutParams> {
            width = context.dpToPxByDensityDpi(72)
            height = context.dpToPxByDensityDpi(72)
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        }

        addView(createPostFAB)
        createPostFAB.updateLayoutParams<LayoutParams> {
            width = context.dpToPxByDensityDpi(72)
            height = context.dpToPxByDensityDpi(72)
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        }

        addView(coverSongFAB)
        coverSongFAB.updateLayoutParams<LayoutParams> {
            startToStart = LayoutParams.PARENT_ID
            endToEnd = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
        }

        // The lambda reads the field at click time, so a listener set after setup is still used.
        shootFAB.setViewClickListener {
            shootClickListener?.invoke()
        }

        coverSongFAB.setViewClickListener {
            coverSongClickListener?.invoke()
        }

        createPostFAB.setViewClickListener {
            createPostClickListener?.invoke()
        }
    }

    fun setOnCoverSongClick(onCoverSongClick: () -> Unit) {
        this.coverSongClickListener = onCoverSongClick
    }

    fun setOnCreatePostClick(onCreatePostClick: () -> Unit) {
        this.createPostClickListener = onCreatePostClick
    }

    fun setOnRequirePermissionCheck(onRequirePermissionCheck: () -> ChannelPostPermission?) {
        this.permissionCheckListener = onRequirePermissionCheck
    }

    fun setOnShootClick(onShootClick: () -> Unit) {
        this.shootClickListener = onShootClick
    }

    // States 0 and 1 always allow posting, state 3 asks the permission check, others never allow it.
    private fun resolveFabState(): Pair<Int, Boolean> {
        return when (state) {
            2 -> state to false
            0, 1 -> state to true
            3 -> {
                // Any exception thrown by the permission callback is treated as not allowed to
                // post.
                try {
                    val permission = permissionCheckListener?.invoke()
                    state to (permission?.canPost ?: false)
                } catch (e: Exception) {
                    state to false
                }
            }
            else -> state to false
        }
    }

    private var state: Int = 0
    private var membership: UGChannel.Membership? = null

    fun setMembership(_membership: UGChannel.Membership?) {
        membership = _membership
        updateFabs()
    }

    fun setCoverSongEnabled(isEnabled: Boolean) {
        coverSongEnabled = isEnabled
        updateFabs()
    }

    /**
     * Example: setState(3) with a permission check returning canPost true shows only the new-post
     * button, while setState(2) hides all three.
     */
    fun setState(_state: Int) {
        state = _state
        updateFabs()
    }

    fun updateFabs() {
        // The local state shadows the field and holds the same value.
        val (state, isAllowedToPost) = resolveFabState()

        // Each button requires a different state, so at most one of the three can be visible at a
        // time.
        val isShootVisible = isAllowedToPost && state == 0
        shootFAB.isEnabled = isShootVisible
        shootFAB.visibility = if (isShootVisible) VISIBLE else GONE
        if (isShootVisible) {
            // The buttons overlap, so the visible one is raised to be drawn above its siblings.
            shootFAB.bringToFront()
        }

        val isCreatePostVisible = isAllowedToPost && state == 3
        createPostFAB.isEnabled = isCreatePostVisible
        createPostFAB.visibility = if (isCreatePostVisible) VISIBLE else GONE
        if (isCreatePostVisible) {
            createPostFAB.bringToFront()
        }

        // Example: state 1 with posting allowed but coverSongEnabled false leaves all three
        // buttons gone, and the slide-up below is skipped.
        val isCoverSongVisible = isAllowedToPost
                && state == 1
                && coverSongEnabled
        coverSongFAB.isEnabled = isCoverSongVisible
        coverSongFAB.visibility = if (isCoverSongVisible) View.VISIBLE else View.GONE
        if (isCoverSongVisible) {
            coverSongFAB.bringToFront()
        }

        if (isShootVisible || isCreatePostVisible || isCoverSongVisible) {
            val layoutParams = layoutParams
            if (layoutParams is CoordinatorLayout.LayoutParams) {
                when (val behavior = layoutParams.behavior) {
                    is HideBottomViewOnScrollBehavior -> {
                        // Slides up only while this view itself is visible, bringing back a bar
                        // that scrolling had hidden; any other behavior is left alone.
                        if (visibility == View.VISIBLE) {
                            behavior.slideUp(this)
                        }
                    }
                    else -> {
                        // do nothing
                    }
                }
            }
        }
    }
}
