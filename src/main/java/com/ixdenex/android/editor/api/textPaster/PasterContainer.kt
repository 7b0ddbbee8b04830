package com.ixdenex.android.editor.api.textPaster

import android.view.ViewGroup

/**
 * A paster (text/sticker overlay) view that sits inside a container layout; the container is the
 * ViewGroup the paster is laid out and sized against.
 */
interface PasterContainer {
    fun getContainerLayout(): ViewGroup
}
