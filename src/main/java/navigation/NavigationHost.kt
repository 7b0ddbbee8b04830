package navigation

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController

/**
 * A screen that hosts navigation: its NavController (null while it has no view), its activity,
 * and whether it leaves back presses to others.
 */
interface NavigationHost {
    fun getNavController(): NavController?

    fun getActivity2(): FragmentActivity?

    fun skipsBackPressHandling(): Boolean
}
