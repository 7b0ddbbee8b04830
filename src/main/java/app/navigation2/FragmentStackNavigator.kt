/*
 * Hosts plain fragments in numbered containers, tracking the order in which containers were used
 * and how many fragments each one holds. Dialogs and non-fragment classes fall through to the
 * dialog and activity navigators. registerHandler places a fragment in the container given by the
 * page source's count, either stacking it or replacing the current one, then reports that
 * container to the listener. popContainer strips a container back to one fragment and resumes it,
 * passing along the last removed fragment's request id as a result. The lateinit fields must be
 * assigned before either path runs.
 */
package app.navigation2

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.common.args.RequestArgs
import com.ixdenex.android.app.ui.base.component.fragment.RequestIdHolder
import com.ixdenex.android.app.util.toBundle
import java.util.Stack

class FragmentStackNavigator(activity: Activity) : DialogFragmentNavigator(activity) {

    interface NavigationListener {
        fun onContainerSelected(index: Int)
        fun onFragmentAdded(fragment: Fragment)
        fun onFragmentDetached(fragment: Fragment)
        fun onFragmentResumed(fragment: Fragment?)
    }

    private lateinit var fragmentManager: FragmentManager
    private lateinit var fragmentIds: PageSource
    /**
     * Container indexes in push order; popContainer removes every occurrence of an index.
     */
    private lateinit var backStack: Stack<Int>
    /**
     * Number of fragments added per container index; popContainer reduces it back to one.
     */
    private lateinit var fragmentCounts: IntArray
    private var listener: NavigationListener? = null

    override fun registerHandler(where: Class<*>, args: RequestArgs?) {
        if (Fragment::class.java.isAssignableFrom(where)) {
            if (DialogFragment::class.java.isAssignableFrom(where)) {
                super.registerHandler(where, args)
            } else {
                try {
                    val constructor = where.getConstructor()
                    val fragment = constructor.newInstance() as Fragment
                    if (args != null) {
                        // Extras go into a new bundle together with request_id, the same key the
                        // activity path puts in its intent.
                        fragment.arguments = Bundle().apply {
                            val extras = args.extras
                            if (extras.isNotEmpty()) putAll(extras.toBundle())
                            putInt("request_id", args.requestId)
                        }
                    }
                    // The target container is the page source's current pageCount, not the top of
                    // backStack.
                    val nextStackItem = fragmentIds.pageCount

                    val oldFragment =
                        fragmentManager.findFragmentById(fragmentIds.getItemId(nextStackItem))
                    // Tracked or arg-less launches stack the new fragment over the container's
                    // current one and count it. Untracked launches swap the current fragment out
                    // without changing the count, and add nothing if the container is empty.
                    if (args == null || args.track) {
                        backStack.push(nextStackItem)
                        fragmentManager.beginTransaction()
                            .add(fragmentIds.getItemId(nextStackItem), fragment)
                            .commitAllowingStateLoss()
                        listener?.onFragmentAdded(fragment)
                        fragmentCounts[nextStackItem]++
                        fragmentManager.executePendingTransactions()
                        // The pending commit has already run, so the listener sees the new
                        // fragment in place; it is given the fragment now covered, which may be
                        // null.
                        listener?.onFragmentResumed(oldFragment)
                    } else if (oldFragment != null) {
                        fragmentManager.beginTransaction()
                            .remove(oldFragment).add(fragmentIds.getItemId(nextStackItem), fragment)
                            .commitAllowingStateLoss()
                        listener?.onFragmentDetached(oldFragment)
                        listener?.onFragmentAdded(fragment)
                        fragmentManager.executePendingTransactions()
                    }

                    listener?.onContainerSelected(nextStackItem)
                } catch (Ex: Throwable) {
                    // Any reflection or transaction failure is recorded to Crashlytics, and the
                    // container is then not reported as selected.
                    FirebaseCrashlytics.getInstance().recordException(Ex)
                }
            }
        } else {
            super.registerHandler(where, args)
        }
    }

    fun popContainer(
        index: Int,
    ) {
        // -1 means no container and leaves everything untouched.
        if (index == -1) return
        // pop backStack
        val tempStack = Stack<Int>()
        while (backStack.empty().not()) {
            val item = backStack.pop()
            if (item != index) tempStack.push(item)
        }
        while (tempStack.empty().not()) backStack.push(tempStack.pop())
        // pop fragment and resume prev fragment
        var lastFragment: Fragment? = null
        // Removes fragments until the count is one; for example, a count of 3 runs two removals,
        // and lastFragment ends as the second one removed. The loop stops early if the container
        // holds no fragment.
        while (fragmentCounts[index] > 1) {
            val prevFragment =
                fragmentManager.findFragmentById(fragmentIds.getItemId(index))
            if (prevFragment != null) {
                fragmentManager.beginTransaction()
                    .remove(prevFragment)
                    .commit()
                // Running the removal at once lets the next findFragmentById see the fragment
                // underneath.
                fragmentManager.executePendingTransactions()
                fragmentCounts[index]--
                lastFragment = prevFragment
            } else {
                break
            }
        }
        fragmentManager.findFragmentById(fragmentIds.getItemId(index))
            ?.let { curFragment ->
                val requestId =
                    if (lastFragment != null && lastFragment is RequestIdHolder) {
                        lastFragment.requestId
                    } else {
                        null
                    }
                // Delivers resultCode 0 with no data, unless the id is the no-request-code value,
                // and then calls onResume directly on the remaining fragment.
                if (requestId != null && requestId != 32767)
                    curFragment.onActivityResult(requestId, 0, null)
                curFragment.onResume()
            }
    }

    fun popAll() {
        // Pops every container index in turn, from 0 upward.
        for (i in 0 until fragmentCounts.size) {
            popContainer(i)
        }
    }
}
