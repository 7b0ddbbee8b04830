/*
 * Wraps an already inflated edit-clip layout view in its generated view binding.
 */
package com.ixdenex.android.app.ui.screen.camera

import android.view.View
import com.ixdenex.android.databinding.FragmentEditClipBinding

object EditClipBindingFactory {
    fun bindView(view: View): FragmentEditClipBinding {
        return FragmentEditClipBinding.bind(view)
    }
}
