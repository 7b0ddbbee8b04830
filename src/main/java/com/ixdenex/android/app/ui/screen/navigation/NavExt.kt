/*
 * Extension helpers that find a NavController, either through the hosting activity or through the
 * fragment itself, and run actions with it, logging failures instead of crashing. Navigation
 * results travel through SavedStateHandle. The sender writes into the previous back-stack entry's
 * handle, and the receiver, once it is current again, observes that key as LiveData and removes it
 * after delivery.
 */
package com.ixdenex.android.app.ui.screen.navigation

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import logging.Logger

/**
 * Any exception is only logged, whether it comes from requireActivity on a detached fragment or
 * from either callback.
 */
fun Fragment.doWithActivityNavController(
    onActivityNoNavController: () -> Unit = {},
    onActivityIsHasNavController: (NavController) -> Unit) {
    try {
        if(requireActivity() is NavigationHost) {
            val activity: NavigationHost = requireActivity() as NavigationHost
            onActivityIsHasNavController(activity.getNavController())
        } else {
            Logger.error("Nav Controller not found for activity")
            onActivityNoNavController.invoke()
        }
    } catch (ex: Exception) {
        Logger.error("nav: error ${ex.message}")
    }
}

/**
 * Any Throwable from navigate, such as an action unknown to the current destination, is recorded
 * in Crashlytics instead of propagating.
 */
fun NavController.navigateSafely(destination: NavDirections) {
    try {
        navigate(destination)
    } catch (ex: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(ex)
    }
}

/**
 * Set one time navigation result.
 */
fun <T> Fragment.setFragmentNavigationResult(key: String, result: T) {
    findNavController().setNavigationResult(key, result)
}

/**
 * Set one time navigation result.
 */
fun <T> NavController.setNavigationResult(key: String, result: T) {
    // Does nothing when there is no previous entry, for example on the start destination.
    previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * Get one time navigation result.
 */
fun <T> NavController.getNavigationResult(key: String): LiveData<T>? =
        currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)


fun <T> Fragment.observeNavigationResult(
    key: String,
    observer: (T) -> Unit
) {
    // Get the NavController.
    val navController = findNavController()

    // Observe the result from that controller.
    navController.observeNavigationResultOnce(key, viewLifecycleOwner, observer)
}

fun <T> NavController.observeNavigationResultOnce(
    key: String,
    lifecycleOwner: LifecycleOwner,
    observer: (T) -> Unit
) {
    getNavigationResult<T>(key)?.observe(lifecycleOwner) {
        observer(it)
        // Removing the key after delivery means a later getLiveData for it, such as from a
        // recreated view, starts without the old value.
        currentBackStackEntry?.savedStateHandle?.remove<Any?>(key)
    }
}

fun Fragment.navigateUpOrFinish() {
    doWithActivityNavController(onActivityIsHasNavController = {
        if (!it.navigateUp()) {
            requireActivity().finish()
        }
    })
}

/**
 * Runs [action] with this fragment's NavController. A fragment outside a NavHost (findNavController
 * throws IllegalStateException) logs the error and skips the action.
 */
fun Fragment.doWithNavController(action: (NavController) -> Unit) {
    val navController = try {
        findNavController()
    } catch (ex: IllegalStateException) {
        Logger.error(ex)
        return
    }
    action(navController)
}

/** The same as [doWithNavController], called with the fragment as first argument. */
fun withNavController(fragment: Fragment, action: (NavController) -> Unit) {
    fragment.doWithNavController(action)
}
