/*
 * Keeps the sticker fragment's view models in the activity's store, so they outlive the fragment
 * and are shared with sibling fragments.
 */
package com.ixdenex.android.app.ui.screen.editor.options.sticker

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class StickerOptionViewModelStoreProvider(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
