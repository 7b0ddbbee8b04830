/*
 * Image button that deletes in two taps: with confirmation enabled, the first tap turns the icon
 * red and reports an ordinary click, and the second tap resets the icon and runs the
 * confirm-delete action. The view handles its own clicks, so a listener passed to
 * setOnClickListener is stored and called from onClick instead of replacing that routing.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.base.StyleableAttrs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.LMImageButton

class DeleteClipButton : LMImageButton, View.OnClickListener {
    private var clickListener: View.OnClickListener? = null
    private var confirmDeleteAction: (() -> Unit)? = null
    private var confirmEnabled = true

    @JvmOverloads
    constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(ctx, attrs, defStyleAttr) {
        setImageResource(R.drawable.ic_delete_clip_white)
        // This calls the superclass directly because the overridden setOnClickListener only stores
        // the listener; without it, taps never reach onClick.
        super.setOnClickListener(this)
        ctx.obtainStyledAttributes(attrs, StyleableAttrs.DeleteClipButton, 0, 0).run {
            // Index 1 turns the two-tap flow on by default. Index 0 sets the starting state
            // through the setter, so the icon matches it.
            confirmEnabled = getBoolean(1, true)
            isConfirmDelete = getBoolean(0, false)
            recycle()
        }
    }

    /** Whether the button waits for the tap that confirms the delete. */
    var isConfirmDelete: Boolean = false
        set(value) {
            if (field != value) {
                if (!value) {
                    setImageResource(R.drawable.ic_delete_clip_white)
                } else {
                    setImageResource(R.drawable.ic_delete_clip_red)
                }
            }
            field = value
        }

    override fun onClick(v: View?) {
        if (confirmEnabled) {
            if (!isConfirmDelete) {
                isConfirmDelete = true
                clickListener?.onClick(v)
            } else {
                isConfirmDelete = false
                confirmDeleteAction?.invoke()
            }
        } else {
            clickListener?.onClick(v)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun setOnConfirmDeleteListener(action: () -> Unit) {
        this.confirmDeleteAction = action
    }
}
