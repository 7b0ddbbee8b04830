/*
 * Adds a List<Clip> extension that is true while ClipLimiter reports the limit as not reached.
 */
package com.ixdenex.android.editor.domainEditor

import com.ixdenex.android.domain.entity.editor.Clip
import com.ixdenex.android.domain.entity.editor.ClipLimiter

object ClipLimitChecker {

    fun List<Clip>.isWithinClipLimit() = !ClipLimiter.hasLimitReached(this)
}
