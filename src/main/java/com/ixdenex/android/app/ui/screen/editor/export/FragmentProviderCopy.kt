/*
 * Returns the same fragment it was built with each time it is invoked.
 */
package com.ixdenex.android.app.ui.screen.editor.export

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentProviderCopy(
    private val thisViewModels: Fragment
) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
