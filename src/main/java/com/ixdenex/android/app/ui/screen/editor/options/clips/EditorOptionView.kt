package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the editor's option panels (ClipListOption): a frame the panel's own layout is inflated into. */
abstract class EditorOptionView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr)
