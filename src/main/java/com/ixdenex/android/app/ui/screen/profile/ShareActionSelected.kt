/*
 * Serves as a callback of the share-action type for share sheet selections.
 */
package com.ixdenex.android.app.ui.screen.profile

import sharesheet.ShareSection

internal object ShareActionSelected : (ShareSection.ShareAction) -> Unit {
    override fun invoke(action: ShareSection.ShareAction) {
    }
}
