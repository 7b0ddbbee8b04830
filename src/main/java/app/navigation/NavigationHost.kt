/*
 * Gives navigating code access to the NavController and the hosting FragmentActivity.
 */
package app.navigation

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

interface NavigationHost {
    fun getNavController(): NavController
    fun getActivity(): FragmentActivity
}
