/*
 * Provider that hands back the fragment given at construction on every call.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentProvider(
    private val thisViewModels: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
