package com.ixdenex.android.app.ui.common.util

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import delegate.LazyProperty
import kotlin.reflect.KProperty

/**
 * Lazily looks up the view with the given id; fails when it is not found.
 */
fun <V : View> View.requireView(@IdRes id: Int): LazyProperty<View, V> =
        required(id, viewFinder(this))
/**
 * Lazily looks up the activity's view with the given id; fails when it is not found.
 */
fun <V : View> Activity.bindView(@IdRes id: Int): LazyProperty<Activity, V> =
        required(id) { findViewById<View?>(it) }
private fun viewFinder(view: View): (View, Int) -> View? = ViewFinder

/**
 * The cast to V is unchecked, so a wrong view type surfaces where the property's value is used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> required(@IdRes id: Int, finder: T.(Int) -> View?)
        = LazyProperty<T, V>({ thisRef, desc ->
    (finder(thisRef, id) ?: throwViewNotFound(id, desc)) as V
})

/**
 * Throws IllegalStateException naming the id and property.
 */
private fun throwViewNotFound(@IdRes id: Int, desc: KProperty<*>): Nothing {
    error("View ID ${id} for '${desc.name}' not found.")
}
