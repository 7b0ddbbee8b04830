package com.ixdenex.android.app.ui.screen.navigation

import android.util.SparseArray
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * Gives every tab of the bottom navigation its own NavHostFragment (and back stack), one per graph
 * in [navGraphIds]; the i-th graph belongs to the i-th enabled menu item (a disabled item only
 * holds the space of the centre create button). The returned LiveData holds the
 * selected tab's NavController. Selecting another tab detaches the current host and attaches the
 * other one; the first tab stays at the bottom of the back stack, so back from any tab returns to
 * it. Reselecting a tab pops it to its start destination and calls [onItemReselected] with the
 * fragment shown in that tab.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    onItemReselected: (Fragment, Int) -> Unit = { _, _ -> },
    onItemSelected: (MenuItem) -> Unit = {}
): LiveData<NavController> {
    val itemIdToTag = SparseArray<String>()
    val selectedNavController = MutableLiveData<NavController>()
    var firstItemId = 0
    val tabItems = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isEnabled }

    navGraphIds.forEachIndexed { index, navGraphId ->
        val itemId = tabItems[index].itemId
        val tag = "bottomNavigation#$index"
        // A host kept from an earlier view keeps its attached state: attached here for a fresh bar and
        // detached again by the tab switch, it would leave its fragments' view observers registered.
        val isKept = fragmentManager.findFragmentByTag(tag) != null
        val navHostFragment = obtainNavHostFragment(fragmentManager, tag, navGraphId, containerId)
        if (index == 0) firstItemId = itemId
        itemIdToTag.put(itemId, tag)
        if (selectedItemId == itemId) {
            selectedNavController.value = navHostFragment.navController
            if (!isKept) attachNavHostFragment(fragmentManager, navHostFragment, index == 0)
        } else if (!isKept) {
            detachNavHostFragment(fragmentManager, navHostFragment)
        }
    }

    var selectedTag = itemIdToTag[selectedItemId]
    val firstTag = itemIdToTag[firstItemId]
    var isOnFirstTab = selectedTag == firstTag

    setOnItemSelectedListener { item ->
        if (fragmentManager.isStateSaved) {
            return@setOnItemSelectedListener false
        }
        onItemSelected(item)
        val newTag = itemIdToTag[item.itemId] ?: return@setOnItemSelectedListener false
        if (selectedTag == newTag) {
            return@setOnItemSelectedListener false
        }
        // Back to the first tab's state before switching, so only one tab sits above it.
        fragmentManager.popBackStack(firstTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val selectedFragment = fragmentManager.findFragmentByTag(newTag) as NavHostFragment
        if (firstTag != newTag) {
            fragmentManager.beginTransaction()
                .attach(selectedFragment)
                .setPrimaryNavigationFragment(selectedFragment)
                .apply {
                    fragmentManager.findFragmentByTag(firstTag)?.let { detach(it) }
                }
                .addToBackStack(firstTag)
                .setReorderingAllowed(true)
                .commit()
        }
        selectedTag = newTag
        isOnFirstTab = selectedTag == firstTag
        selectedNavController.value = selectedFragment.navController
        true
    }

    setOnItemReselectedListener { item ->
        val tag = itemIdToTag[item.itemId] ?: return@setOnItemReselectedListener
        val navHostFragment = fragmentManager.findFragmentByTag(tag) as? NavHostFragment
            ?: return@setOnItemReselectedListener
        val navController = navHostFragment.navController
        navController.popBackStack(navController.graph.startDestinationId, false)
        val shown = navHostFragment.childFragmentManager.primaryNavigationFragment ?: navHostFragment
        onItemReselected(shown, item.itemId)
    }

    fragmentManager.addOnBackStackChangedListener {
        if (!isOnFirstTab && !fragmentManager.isOnBackStack(firstTag)) {
            selectedItemId = firstItemId
        }
        // A host that was detached and is shown again may have lost its destination.
        selectedNavController.value?.let { controller ->
            if (controller.currentDestination == null) {
                controller.navigate(controller.graph.id)
            }
        }
    }
    return selectedNavController
}

private fun detachNavHostFragment(fragmentManager: FragmentManager, navHostFragment: NavHostFragment) {
    fragmentManager.beginTransaction()
        .detach(navHostFragment)
        .commitNow()
}

private fun attachNavHostFragment(
    fragmentManager: FragmentManager,
    navHostFragment: NavHostFragment,
    isPrimaryNavFragment: Boolean
) {
    fragmentManager.beginTransaction()
        .attach(navHostFragment)
        .apply {
            if (isPrimaryNavFragment) {
                setPrimaryNavigationFragment(navHostFragment)
            }
        }
        .commitNow()
}

private fun obtainNavHostFragment(
    fragmentManager: FragmentManager,
    fragmentTag: String,
    navGraphId: Int,
    containerId: Int
): NavHostFragment {
    // A host restored from saved state is reused.
    val existingFragment = fragmentManager.findFragmentByTag(fragmentTag) as NavHostFragment?
    existingFragment?.let { return it }
    val navHostFragment = NavHostFragment.create(navGraphId)
    fragmentManager.beginTransaction()
        .add(containerId, navHostFragment, fragmentTag)
        .commitNow()
    return navHostFragment
}

private fun FragmentManager.isOnBackStack(backStackName: String?): Boolean {
    for (index in 0 until backStackEntryCount) {
        if (getBackStackEntryAt(index).name == backStackName) {
            return true
        }
    }
    return false
}
