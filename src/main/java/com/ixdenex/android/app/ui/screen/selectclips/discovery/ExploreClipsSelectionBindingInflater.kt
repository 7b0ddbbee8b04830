/*
 * Wraps the generated ExploreClipsSelectionBinding.inflate as a three-argument function, so it can
 * be passed wherever an inflater lambda is expected.
 */
package com.ixdenex.android.app.ui.screen.selectclips.discovery

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.functions.Function3
import app.ui.binding.ExploreClipsSelectionBinding

internal object ExploreClipsSelectionBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ExploreClipsSelectionBinding> {
    /**
     * With attachToParent true a non-null parent is needed; with false the parent only supplies
     * layout params.
     */
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): ExploreClipsSelectionBinding = ExploreClipsSelectionBinding.inflate(inflater, parent, attachToParent)
}
