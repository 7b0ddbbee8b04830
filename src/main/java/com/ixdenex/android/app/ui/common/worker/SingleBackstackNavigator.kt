/*
 * Runs screen navigation for an activity that shows a set of pages, chosen through the delegate,
 * with a stack of fragments pushed into one container on top of them. `depth` counts the pushed
 * fragments, and `pageStack` keeps the history of page switches. Back first pops a pushed
 * fragment, then steps back through the page history, and when both are empty it finishes the
 * activity with an optional result. `registerHandler` pushes or replaces fragments, and any target
 * that is not a plain `Fragment`, including dialog fragments, goes to `ActivityDialogNavigator`.
 * Each change is reported to the optional listener.
 */
package com.ixdenex.android.app.ui.common.worker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.common.args.RequestArgs
import com.ixdenex.android.app.ui.base.component.fragment.RequestIdHolder
import com.ixdenex.android.app.util.toBundle
import com.ixdenex.android.domain.common.executor.main.TaskRunner
import java.util.Stack

class SingleBackstackNavigator(
    private val activity: AppCompatActivity,
    private val delegate: NavigatorDelegate
) : ActivityDialogNavigator(activity), Navigator {
    private val fragmentManager = activity.supportFragmentManager
    /**
     * Number of fragments pushed over the current page. Only the tracked branch of
     * `registerHandler` increments it, and `navigateBack` decrements it after removing a fragment,
     * so a replacing push leaves it unchanged.
     */
    private var depth = 0

    /**
     * Page indices recorded by `onPageSwitched` and popped by `navigateBack` when no fragment is
     * pushed.
     */
    private val pageStack = Stack<Int>()

    /**
     * While true, the next `onPageSwitched` call returns at once and touches neither `pageStack`
     * nor the listener. `navigateBack` sets it just before switching the page itself, so that
     * switch is not recorded as new history.
     */
    private var ignoreNextChange = false

    var listener: NavigatorListener? = null

    override fun navigateBack(request: RequestArgs?) {
        // With no pushed fragment, back goes to the previous page, and with no page history
        // either, it closes the activity.
        if (depth == 0) {
            if (pageStack.empty()) {
                if (request != null) {
                    val intent = Intent()
                    val extras = request.extras
                    if (extras.isNotEmpty()) {
                        intent.putExtras(extras.toBundle())
                    }
                    // `resultId` becomes the activity result, and extras are copied into the
                    // intent only when there are any.
                    activity.setResult(request.resultId, intent)
                }
                activity.finish()
                return
            }
            val previousPageIndex = pageStack.pop()
            // Set before `setCurrentPage` so the page change made here is not pushed back onto
            // `pageStack`.
            ignoreNextChange = true
            val itemId = delegate.currentPage()
            delegate.setCurrentPage(previousPageIndex)
            delegate.pageFragment(itemId)?.let { fragment ->
                listener?.onFragmentRemoved(fragment)
            }
            delegate.pageFragment(previousPageIndex)?.let { fragment ->
                listener?.onFragmentAdded(fragment)
            }
        } else {
            // A fragment is pushed, so remove the topmost one in the container and then reveal
            // whatever lies beneath it.
            val containerId = delegate.containerId()
            var fragment = fragmentManager.findFragmentById(containerId)
            val removed = fragment
            if (fragment != null) {
                fragmentManager.beginTransaction().apply {
                    remove(fragment!!)
                    commitAllowingStateLoss()
                }
                // Runs the removal at once, so the following `findFragmentById` returns the
                // fragment underneath rather than the removed one.
                fragmentManager.executePendingTransactions()
                listener?.onFragmentRemoved(fragment)
                depth--
            }
            fragment = fragmentManager.findFragmentById(containerId)
            if (fragment != null) {
                if (request != null) {
                    val intent = Intent()
                    val extras = request.extras
                    if (extras.isNotEmpty()) {
                        intent.putExtras(extras.toBundle())
                    }
                    // The request's `requestId`, `resultId` and extras go straight to the revealed
                    // fragment's `onActivityResult`.
                    fragment.onActivityResult(request.requestId, request.resultId, intent)
                } else if (removed is RequestIdHolder) {
                    // Without a request, the fragment below gets RESULT_CANCELED for the removed
                    // fragment's request code.
                    val historyRequestCode = removed.requestId
                    if (historyRequestCode != 32767) {
                        fragment.onActivityResult(historyRequestCode, Activity.RESULT_CANCELED, null)
                    }
                }
                // The revealed fragment is resumed and made visible again by direct calls.
                fragment.onResume()
                // Restore visibility
                fragment.setUserVisibleHint(true)
                listener?.onFragmentRevealed(fragment)
            }
            // An empty container means the page itself is showing again, so its fragment gets back
            // the visible hint that `registerHandler` cleared when the first fragment was pushed.
            if (fragment == null) {
                // No fragment when popping the top fragment, we should show the page
                val itemId = delegate.currentPage()
                val pageFragment = delegate.pageFragment(itemId)
                if (pageFragment != null) {
                    pageFragment.setUserVisibleHint(true)
                    listener?.onFragmentRevealed(pageFragment)
                }
            }
        }
    }

    override fun onPageSwitched(index: Int, previousIndex: Int) {
        if (ignoreNextChange) {
            ignoreNextChange = false
            return
        }

        // Out-of-range indices are not recorded, but the listener is still told of the change.
        if (index in 0 until delegate.pageCount()) {
            // Removes only the topmost occurrence of `previousIndex` and keeps the order of the
            // rest. For example, with [0,3,1] and a switch from 3 to 2, popping 1 then 3 and
            // restoring 1 gives [0,1], and the push below gives [0,1,2].
            if (pageStack.contains(previousIndex)) {
                val tempStack = Stack<Int>()
                while (!pageStack.isEmpty()) {
                    val currentTop = pageStack.pop()
                    if (currentTop != previousIndex) {
                        tempStack.push(currentTop)
                    } else {
                        while (!tempStack.isEmpty()) {
                            pageStack.push(tempStack.pop())
                        }
                        break
                    }
                }
            }
            pageStack.push(index)
        }
        listener?.onPageChanged(index, previousIndex)
        delegate.pageFragment(index)?.let { fragment ->
            listener?.onFragmentRemoved(fragment)
        }
        delegate.pageFragment(previousIndex)?.let { fragment ->
            listener?.onFragmentAdded(fragment)
        }
    }

    override fun registerHandler(where: Class<*>, request: RequestArgs?) {
        // Only `Fragment` subclasses that are not `DialogFragment`s are placed in the container.
        val isFragment = Fragment::class.java.isAssignableFrom(where)
        val isFragmentX = DialogFragment::class.java.isAssignableFrom(where)
        if (isFragment && !isFragmentX) {
            val containerId = delegate.containerId()
            TaskRunner.execute {
                // Reflection needs a public no-argument constructor and throws if there is none.
                val fragment = where.getConstructor().newInstance() as Fragment
                if (request != null) {
                    val arguments = Bundle()
                    val extras = request.extras
                    if (extras.isNotEmpty()) {
                        arguments.putAll(extras.toBundle())
                    }
                    // The fragment's arguments hold the request extras plus the request id under
                    // "request_id", and no arguments are set when `request` is null.
                    arguments.putInt("request_id", request.requestId)
                    fragment.arguments = arguments
                }
                // Before the first push, the current page's fragment is hidden and reported as
                // removed.
                if (depth == 0) {
                    // Hide active
                    val itemId = delegate.currentPage()
                    delegate.pageFragment(itemId)?.let { active ->
                        active.setUserVisibleHint(false)
                        listener?.onFragmentRemoved(active)
                    }
                }
                val activeFragment = fragmentManager.findFragmentById(containerId)
                // A null request counts as track = true.
                val shouldKeepHidden = request?.track ?: true
                // `track` true, or a null request, stacks the new fragment over the current one
                // and increments `depth`. `track` false swaps the top fragment for the new one and
                // leaves `depth` as it is.
                if (shouldKeepHidden) {
                    // Keep the existing fragment, just add the new one on top
                    fragmentManager.beginTransaction().apply {
                        add(containerId, fragment)
                        commitAllowingStateLoss()
                    }
                    depth++
                    fragmentManager.executePendingTransactions()

                    activeFragment?.let {
                        listener?.onFragmentRemoved(it)
                    }
                    // Ensure that the pushed in view is shown
                    fragment.setUserVisibleHint(true)
                    listener?.onFragmentAdded(fragment)
                } else {
                    if (activeFragment != null) {
                        fragmentManager.beginTransaction().apply {
                            remove(activeFragment)
                            add(containerId, fragment)
                            commitAllowingStateLoss()
                        }
                        fragmentManager.executePendingTransactions()
                        listener?.let {
                            it.onFragmentRemoved(activeFragment)
                            // Ensure that the pushed in view is shown
                            fragment.setUserVisibleHint(true)
                            it.onFragmentAdded(fragment)
                        }
                    } else {
                        fragmentManager.beginTransaction().apply {
                            add(containerId, fragment)
                            commitAllowingStateLoss()
                        }
                        fragmentManager.executePendingTransactions()
                        listener?.onFragmentAdded(fragment)
                    }
                }
            }
        } else {
            super.registerHandler(where, request)
        }
    }

    interface NavigatorListener {
        fun onPageChanged(page: Int, previousPage: Int)
        fun onFragmentRemoved(fragment: Fragment)
        fun onFragmentAdded(fragment: Fragment)
        fun onFragmentRevealed(fragment: Fragment)
    }
}
