package com.ixdenex.android.app.ui.base.presenter

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import com.ixdenex.android.app.ui.base.component.fragment.ActivityResultViewModel
import com.ixdenex.android.app.ui.screen.navigation.defaultNavOptions
import com.ixdenex.android.app.util.toBundle
import navigation.NavigationHost
import app.mvp.WeakRefViewPresenter
import app.mvp.BaseView
import app.common.args.FragmentLauncher as NavigationHandler
import app.common.args.RequestArgs as NavigationResult

@Suppress("RedundantVisibilityModifier", "NAME_SHADOWING")
open class BaseNavPresenter<V : BaseView>(
    private val view: NavigationHost?,
) : WeakRefViewPresenter<V>() {

    private var fragment: ActivityResultViewModel? = null

    /**
     * @param [fragment] : The [ActivityResultViewModel] that this presenter is linked to
     * */
    fun setFragment(fragment: ActivityResultViewModel?) {
        this.fragment = fragment
    }

    /**
     * Navigate back to the previous fragment using [navController]
     * If nothing can be popped, finish the current activity, passing on [result] if given
     * */
    open fun navigateBack(result: NavigationResult? = null) {
        // Pop backward stack
        try {
            val nav = view?.getNavController()

            // A null navController also gives a non-true value, so it takes this branch too.
            if (nav?.popBackStack() != true) {
                if (result != null) {
                    val activity = view?.getActivity2()
                    activity?.let { activity ->
                        // 32767 leaves the activity result unset
                        if (result.resultId != 32767) {
                            val bundle = result.extras
                            // When the data is empty, only the code is set and no Intent is
                            // attached.
                            if (bundle.isEmpty()) {
                                activity.setResult(result.resultId)
                            } else {
                                activity.setResult(
                                    result.resultId,
                                    Intent().apply {
                                        putExtras(bundle.toBundle())
                                    }
                                )
                            }
                        }
                        // The activity finishes even when the code is 32767 and no result was set.
                        activity.finish()
                    }
                } else {
                    view?.getActivity2()?.finish()
                }
            }
        } catch (t: Throwable) {
            // Failures are only printed. The result below is still handed to the holder.
            t.printStackTrace()
        }
        // Hand the result to the fragment's result holder
        fragment?.resultLiveData?.postValue(result)
    }

    /**
     * Navigate to the specified fragment destination using [navController] with the
     * correct navOptions
     * Will also clear the [NavigationResult] from the result holder
     * @param [destinationId] -(Int) : destination from the Navigation Graph
     * @param [result] -([NavigationResult]?) : Bundle to pass to the next destination
     * */
    open fun navigateTo(destinationId: Int, result: NavigationResult?) {
        // The holder is cleared before navigating, so it stays cleared even if navigation then
        // fails.
        fragment?.resultLiveData?.value = null
        try {
            val nav = view?.getNavController()
            val currentDestinationId = nav?.currentDestination
            // Check for navOptions from the navigation graph
            val navAction = currentDestinationId?.getAction(destinationId)
            val navOptions = navAction?.navOptions
            // When the options omit the inclusive flag, popUpTo is treated as non-inclusive.
            val isPopUpToInclusive = navOptions?.isPopUpToInclusive() ?: false
            val popUpTo = navOptions?.popUpToId
            // The popUpTo comes from the action that the current destination defines for
            // destinationId. Without such an action, only the default options apply.
            if (popUpTo != null) {
                view?.getNavController()?.navigate(
                    destinationId,
                    result?.toBundle(), defaultNavOptions {
                        setPopUpTo(
                            popUpTo,
                            isPopUpToInclusive
                        )
                    }
                )
            } else {
                view?.getNavController()?.navigate(
                    destinationId,
                    result?.toBundle(), defaultNavOptions()
                )
            }
        } catch (e: Throwable) {
            // Navigation errors are recorded and not rethrown, so callers never see them.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Navigate to the specified activity using the [NavigationHandler] from current
     * view's activity
     * Will also clear the [NavigationResult] from the result holder
     * @param [activity] : The activity class to open
     * @param [result] : Data to pass on to the next activity
     * */
    open fun navigateTo(activity: Class<*>, result: NavigationResult? = null) {
        fragment?.resultLiveData?.value = null
        // Only a BaseIxdenexActivity host supplies a handler. With any other host the call does
        // nothing, although the holder was already cleared.
        val navigationHandler = (view?.getActivity2() as? BaseIxdenexActivity<*, *>)?.navigator
        navigationHandler?.registerHandler(activity, result)
    }

    /**
     * @param [lifecycle] : The Lifecycle that this presenter is linked to
     * */
    fun setLifecycle(lifecycle: Lifecycle) {
        // lifecycle is not used
    }

    open fun onStart2() {
    }

    override fun onStop() {
    }

    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var lifecycleScope: LifecycleCoroutineScope
}
