/*
 * Lets fragments declare a binding property by delegation, handing this fragment and a
 * View-to-binding block to FragmentViewBindingDelegate.
 */
package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixdenex.android.app.ui.base.viewbinding.FragmentViewBindingDelegate

fun <T : ViewBinding> Fragment.viewBinding(
    bindingBlock: (View) -> T
): FragmentViewBindingDelegate<T> = FragmentViewBindingDelegate(this, bindingBlock)
