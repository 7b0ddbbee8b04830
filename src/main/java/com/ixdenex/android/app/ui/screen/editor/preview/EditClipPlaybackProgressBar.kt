/*
 * ProgressBar subclass with no added behaviour. @JvmOverloads generates the one-, two- and
 * three-argument constructors.
 */
package com.ixdenex.android.app.ui.screen.editor.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

public class EditClipPlaybackProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:
    Int = 0) : ProgressBar(context, attrs, defStyleAttr)
