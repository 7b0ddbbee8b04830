package com.bytedance.ies.talnenor.veadapter

/** Told when the template player has rendered its first frame. */
fun interface TemplatePlayerFirstFrameListener {
    fun onRendered()
}
