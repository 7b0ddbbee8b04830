/*
 * Creates a new SelectableClipAdapter on each call, for the search history list.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import kotlin.jvm.functions.Function0

internal object SearchClipsHistoryAdapterFactory : Function0<SelectableClipAdapter> {
    override fun invoke(): SelectableClipAdapter = SelectableClipAdapter()
}
