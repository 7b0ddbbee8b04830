/*
 * Invoking wraps the given draft in a StartEditorForRemix effect.
 */
package com.ixdenex.android.app.ui.screen.feed.core

import com.ixdenex.android.domain.entity.editor.Draft

internal class StartRemixReady(private val draft: Draft) : () -> FeedEffect {
    override fun invoke(): FeedEffect = FeedEffect.StartEditorForRemix(draft)
}
