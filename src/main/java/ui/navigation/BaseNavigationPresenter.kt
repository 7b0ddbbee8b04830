/*
 * Base presenter that handles back navigation. navigateBack first tries to navigate up through the
 * host's nav controller. When that is not possible, it finishes the activity, optionally setting a
 * result first. Afterwards it always posts the params to the host fragment's result holder, even
 * after a successful navigate-up. onStart2 and onStop2 are empty hooks for subclasses.
 */
package ui.navigation

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import app.common.args.RequestArgs
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import app.navigation.NavigationHost
import com.ixdenex.android.app.ui.base.component.fragment.ActivityResultViewModel
import com.ixdenex.android.app.util.toBundle

open class BaseNavigationPresenter<V : BaseView>(
    private val provider: NavigationHost?
) : WeakRefViewPresenter<V>() {

    /**
     * Both lateinit fields must be assigned before they are read, or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lifecycle: Lifecycle
    lateinit var lifecycleScope: LifecycleCoroutineScope

    private var hostFragment: ActivityResultViewModel? = null

    fun setHostFragment(fragment: ActivityResultViewModel?) {
        hostFragment = fragment
    }

    private var firstLoad = true

    open fun onStart2() {
    }

    open fun onStop2() {
    }

    open fun navigateBack(params: RequestArgs? = null) {
        try {
            // Finish the activity when there is no nav controller or it cannot navigate up
            if (provider?.getNavController()?.let { navController ->
                    !navController.navigateUp()
                } != false) {
                // Reached when there is no host, no nav controller (let yields null, and null !=
                // false), or navigateUp returned false; a successful navigateUp yields false and
                // skips finishing.
                provider
                    ?.getActivity()
                    ?.let activityLet@{ currentActivity ->
                        if (params != null) {
                            // 32767 leaves the activity result unset
                            if (params.resultId != 32767) {
                                // An empty extras map sets only the result code; otherwise the
                                // extras are copied into an Intent as a bundle.
                                if (params.extras.isEmpty()) {
                                    currentActivity.setResult(params.resultId)
                                } else {
                                    currentActivity.setResult(
                                        params.resultId,
                                        Intent().apply { putExtras(params.extras.toBundle()) }
                                    )
                                }
                            }
                            currentActivity.finish()
                        } else {
                            currentActivity.finish()
                        }
                    }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        // Runs whether navigation succeeded, did nothing or threw, and posts null when no params
        // were given.
        hostFragment?.resultLiveData?.value = params
    }
}
