/*
 * A no-op handler for a chosen share action, passed as the report sheet's type-selected listener
 * for posts.
 */
package com.ixdenex.android.app.ui.screen.channels.main.post.detail

import sharesheet.ShareSection

internal object IgnoreSelectionLambda : (ShareSection.ShareAction) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") unused: ShareSection.ShareAction) = Unit
}
