/*
 * Creates a new SelectableClipAdapter on each call, for the favorited clips list.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import kotlin.jvm.functions.Function0

internal object FavoritedClipsAdapterFactory : Function0<SelectableClipAdapter> {
    override fun invoke(): SelectableClipAdapter = SelectableClipAdapter()
}
