/*
 * Adapts EditorOptionBinding.inflate to a three-argument function type, so it can serve as the
 * bindingInflater of EditClipOptionFragment.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ixdenex.android.databinding.EditorOptionBinding
object EditClipOptionInflater : Function3<LayoutInflater, ViewGroup?, Boolean, EditorOptionBinding> {
    /**
     * With attach true the inflated root is added to container, which then must not be null.
     */
    override fun invoke(layoutInflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
        EditorOptionBinding.inflate(layoutInflater, container, attach)
}
