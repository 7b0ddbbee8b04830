/*
 * Creates a new SelectableClipAdapter on each call, for search result clips.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import kotlin.jvm.functions.Function0

internal object SearchClipsAdapterFactory : Function0<SelectableClipAdapter> {
    override fun invoke(): SelectableClipAdapter = SelectableClipAdapter()
}
