/*
 * Bridges BottomNavigationView item selection to Dismiss.handleItemSelected. The fragment manager,
 * saved fragment states, callback, tag and shared flags are captured at construction and passed on
 * with each selected item, and the Boolean that call returns is handed back to the view.
 */
package com.ixdenex.android.app.ui.screen.navigation

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.jvm.internal.Ref

class BottomNavListener(
    val fragmentManager: FragmentManager,
    val onItemSelectedCallback: ((Int) -> Unit)?,
    val savedStates: SparseArray<Fragment.SavedState>,
    val selectedTabRef: Ref.ObjectRef<Fragment?>,
    val tag: String,
    val isHandlingSelection: Ref.BooleanRef,
    val liveData: MutableLiveData<Boolean>
) : BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * The same ObjectRef, BooleanRef and SparseArray instances go into every call, so any change
     * made to them during one selection is seen by every other holder of those objects.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        return Dismiss.handleItemSelected(
            fragmentManager,
            onItemSelectedCallback,
            savedStates,
            selectedTabRef,
            tag,
            isHandlingSelection,
            liveData,
            menuItem
        )
    }
}
