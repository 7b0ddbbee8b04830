/*
 * Drives navigation across the pages of a FragmentPager. It keeps a stack of page indices to
 * return to and, for each page, a count of the fragments stacked in that page's container.
 * registerHandler either stacks a new fragment on the current page, pushing the page index, or
 * replaces the top fragment. back pops the stack and either switches page or removes the top
 * fragment, passing a result to the fragment it uncovers; when the stack runs out, it finishes the
 * activity. selectPage and resetPage handle tab taps, and a BackstackListener, if set, hears each
 * change.
 */
package com.ixdenex.android.app.ui.common.worker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.common.args.RequestArgs
import com.ixdenex.android.app.ui.base.component.fragment.RequestIdHolder
import com.ixdenex.android.app.util.toBundle
import com.ixdenex.android.domain.common.executor.main.TaskRunner
import java.util.Stack

/**
 * Specific navigator class to handle navigation through the pages of a pager,
 * keeping a backstack of pages and a count of the fragments stacked on each page.
 */
class BackstackNavigator(private val activity: AppCompatActivity,
                         private val pager: FragmentPager) : ActivityDialogNavigator(activity) {
    private val fragmentManager = activity.supportFragmentManager
    /**
     * Holds one entry for each forward move, a page switch or a stacked fragment, so back can
     * retrace them.
     */
    private val backstack = Stack<Int>()
    /**
     * Sized once from the pager, and each count starts at 1 for the page's base fragment.
     */
    private val pageCounts = IntArray(pager.getPageCount())
    /**
     * Chooses interweaveBack, the default, or plainBack in back.
     */
    private var interweave = true
    /**
     * When true, the next selectPage call is swallowed and the flag is cleared.
     */
    private var skipNextSelect = false
    private var listener: BackstackListener? = null

    init {
        if (pager.hasDefaultPage()) {
            // Pushing the default page means back from another page returns there before the
            // activity finishes.
            backstack.push(pager.getDefaultPage())
        }
        for (idx in pageCounts.indices) pageCounts[idx] = 1
    }

    private fun interweaveBack(request: RequestArgs?) {
        // Get target page
        var targetPageIndex: Int? = if (backstack.empty()) null else backstack.pop()
        // An empty stack, -1, or an index one past the last page all end the activity, with the
        // request's resultId and extras as the result when a request is given.
        if (targetPageIndex == null || targetPageIndex == -1 || targetPageIndex == pageCounts.size) {
            if (request != null) {
                val intent = Intent()
                val dataBundle = request.extras
                if (!dataBundle.isEmpty()) intent.putExtras(
                        dataBundle.toBundle())
                activity.setResult(request.resultId, intent)
            }
            activity.finish()
        } else {
            // The pop and the finish happen right away on the caller, while the fragment work is
            // posted through TaskRunner.
            TaskRunner.execute {
                val currentPageIndex = pager.getCurrentPage()
                // A different target page is only switched to, and fragments stacked on the
                // current page stay. For example, with stack [0] and page 2 showing, page 0 is
                // popped and shown.
                if (targetPageIndex == null || targetPageIndex != currentPageIndex) {
                    pager.setCurrentPage(targetPageIndex)
                } else {
                    val pageId = pager.getContainerId(targetPageIndex)
                    var removed: Fragment? = null

                    fragmentManager.findFragmentById(pageId)?.let { fragment ->
                        val transaction = fragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commitAllowingStateLoss()
                        // The transaction is run at once, so the next findFragmentById returns the
                        // fragment underneath rather than the one just removed.
                        fragmentManager.executePendingTransactions()
                        listener?.onFragmentRemoved(fragment)
                        removed = fragment
                        pageCounts[targetPageIndex]--
                    }
                    fragmentManager.findFragmentById(pageId)?.let { fragment ->
                        // Pass the popped intent to the fragment
                        if (request != null) {
                            val intent = Intent()
                            val dataBundle = request.extras
                            if (!dataBundle.isEmpty()) intent.putExtras(
                                    dataBundle.toBundle())
                            // An explicit request delivers its requestId, resultId and extras to
                            // the uncovered fragment as an activity result.
                            fragment.onActivityResult(request.requestId, request.resultId, intent)
                        } else {
                            // Without a request, the uncovered fragment gets RESULT_CANCELED for
                            // the removed fragment's request code, unless that code is 32767.
                            if (removed is RequestIdHolder) {
                                val requestCode = (removed as RequestIdHolder).requestId
                                if (requestCode != 32767) {
                                    fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
                                }
                            }
                        }
                        // The uncovered fragment is resumed and made visible by direct calls.
                        fragment.onResume()
                        fragment.setUserVisibleHint(true)
                    }
                }
                listener?.onPageSelected(targetPageIndex!!)
            }
        }
    }

    /**
     * Unlike interweaveBack, a page holding stacked fragments is unwound first, even when the
     * popped entry points elsewhere.
     */
    private fun plainBack(request: RequestArgs?) {
        // Get target page
        var targetPageIndex: Int? = if (backstack.empty()) null else backstack.pop()
        val tempBackstack = Stack<Int>()
        if (targetPageIndex == null || targetPageIndex == -1 || targetPageIndex == pageCounts.size) {
            if (request != null) {
                val intent = Intent()
                val dataBundle = request.extras
                if (!dataBundle.isEmpty()) intent.putExtras(
                        dataBundle.toBundle())
                activity.setResult(request.resultId, intent)
            }
            activity.finish()
        } else {
            val currentPageIndex = pager.getCurrentPage()
            if (currentPageIndex == -1) {
                activity.finish()
            } else {
                // With only the base fragment on the current page, back simply moves to the popped
                // page.
                if (pageCounts[currentPageIndex] == 1) {
                    pager.setCurrentPage(targetPageIndex)
                } else {
                    while (targetPageIndex != null && targetPageIndex != currentPageIndex) {
                        tempBackstack.push(targetPageIndex)
                        targetPageIndex = backstack.pop()
                    }
                    while (!tempBackstack.empty()) {
                        backstack.push(tempBackstack.pop())
                    }
                    // The removal and result delivery from here on match interweaveBack, now on
                    // the current page.
                    val pageId = pager.getContainerId(targetPageIndex!!)
                    var removed: Fragment? = null
                    fragmentManager.findFragmentById(pageId)?.let { fragment ->
                        val transaction = fragmentManager.beginTransaction()
                        transaction.remove(fragment)
                        transaction.commitAllowingStateLoss()
                        fragmentManager.executePendingTransactions()
                        listener?.onFragmentRemoved(fragment)
                        removed = fragment
                        pageCounts[targetPageIndex]--
                    }
                    fragmentManager.findFragmentById(pageId)?.let { fragment ->
                        // Pass the popped intent to the fragment
                        if (request != null) {
                            val intent = Intent()
                            val dataBundle = request.extras
                            if (!dataBundle.isEmpty()) intent.putExtras(
                                    dataBundle.toBundle())
                            fragment.onActivityResult(request.requestId, request.resultId, intent)
                        } else {
                            if (removed is RequestIdHolder) {
                                val requestCode = (removed as RequestIdHolder).requestId
                                if (requestCode != 32767) {
                                    fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
                                }
                            }
                        }
                        fragment.onResume()
                        fragment.setUserVisibleHint(true)
                    }
                }
            }
            // Reports the popped page when the view switched, and the current page when a fragment
            // was unwound instead.
            listener?.onPageSelected(targetPageIndex!!)
        }
    }

    fun back(request: RequestArgs?) {
        if (interweave) interweaveBack(request) else plainBack(request)
    }

    /**
     * Only non-dialog Fragment classes are handled here, and dialogs and other classes go to the
     * parent.
     */
    override fun registerHandler(where: Class<*>, request: RequestArgs?) {
        if (Fragment::class.java.isAssignableFrom(where) && !DialogFragment::class.java.isAssignableFrom(
                        where)) {
            TaskRunner.execute {
                val fragment = where.getConstructor().newInstance() as Fragment
                if (request != null) {
                    val args = Bundle()
                    val dataBundle = request.extras
                    if (!dataBundle.isEmpty()) {
                        args.putAll(dataBundle.toBundle())
                    }
                    // The requestId rides in the arguments under "request_id" alongside the
                    // request's extras.
                    args.putInt("request_id", request.requestId)
                    fragment.arguments = args
                }
                val currentIndex = pager.getCurrentPage()
                val currentPageId = pager.getContainerId(currentIndex)
                val transaction: FragmentTransaction
                val currentFragment = fragmentManager.findFragmentById(currentPageId)
                // A tracked request, or no request, stacks the new fragment: the current page is
                // pushed so back returns here, and the page count grows by one.
                if (request != null && request.track || request == null) {
                    // Keep the current fragment and stack the new one on top
                    backstack.push(currentIndex)
                    transaction = fragmentManager.beginTransaction()
                    transaction.add(pager.getContainerId(currentIndex), fragment)
                    transaction.commitAllowingStateLoss()
                    listener?.onFragmentAdded(fragment)
                    pageCounts[currentIndex]++
                    fragmentManager.executePendingTransactions()
                    // Receives the fragment that sat in the container before the add, which may be
                    // null.
                    listener?.onFragmentShown(currentFragment)
                }
                // Just replace
                else if (currentFragment != null) {
                    transaction = fragmentManager.beginTransaction()
                    transaction.remove(currentFragment)
                    transaction.add(pager.getContainerId(currentIndex), fragment)
                    transaction.commitAllowingStateLoss()
                    listener?.onFragmentRemoved(currentFragment)
                    listener?.onFragmentAdded(fragment)
                    fragmentManager.executePendingTransactions()
                }
                listener?.onPageSelected(currentIndex)
            }
        } else {
            super.registerHandler(where, request)
        }
    }

    /**
     * Attempts to select a page in the backstack. Will check if the target page index is the
     * same as the current index. Pushes the current index on to the backstack and calls
     * [FragmentPager.setCurrentPage] if not. Otherwise, performs
     * a page reset.
     */
    fun selectPage(i: Int) {
        if (skipNextSelect) {
            skipNextSelect = false
            return
        }
        if (i == -1) return
        val currentIndex = pager.getCurrentPage()
        // Tapping the page that is already showing collapses it to its base fragment instead of
        // switching.
        if (currentIndex == i) {
            resetPage(i)
        } else {
            // -1 means no page is showing, so nothing is pushed or deselected.
            if (currentIndex != -1) {
                listener?.onPageDeselected(currentIndex)
                backstack.push(currentIndex)
            }
            pager.setCurrentPage(i)
        }
        listener?.onPageSelected(i)
    }

    /**
     * Removes every stack entry for page i and keeps the others in order, so [0,2,0,1] reset on 0
     * becomes [2,1]. Then fragments are popped until only the base fragment remains.
     */
    fun resetPage(i: Int) {
        // Do not execute if no such page exists
        if (i == -1) return
        val tempBackstack = Stack<Int>()
        while (!backstack.empty()) {
            val pageId = backstack.pop()
            if (pageId != i) {
                tempBackstack.push(pageId)
            }
        }
        while (!tempBackstack.empty()) {
            backstack.push(tempBackstack.pop())
        }

        var toRefresh: Fragment? = null
        // Stops early if the container empties before the count reaches 1.
        while (pageCounts[i] > 1) {
            val id = pager.getContainerId(i)
            fragmentManager.findFragmentById(id)?.let { fragment ->
                val transaction = fragmentManager.beginTransaction()
                transaction.remove(fragment)
                // Uses commit, which throws once the activity state is saved, unlike the back
                // paths.
                transaction.commit()
                fragmentManager.executePendingTransactions()
                pageCounts[i]--
                toRefresh = fragment
            } ?: break
        }
        val id = pager.getContainerId(i)
        // The base fragment gets RESULT_CANCELED for that fragment's request code unless the code
        // is 32767, and it is resumed even when nothing was removed.
        fragmentManager.findFragmentById(id)?.let { fragment ->
            if (toRefresh != null) {
                if (toRefresh is RequestIdHolder) {
                    val requestCode = (toRefresh as RequestIdHolder).requestId
                    if (requestCode != 32767) {
                        fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
                    }
                }
            }
            fragment.onResume()
        }
    }

    fun resetAll() {
        // Each page is collapsed in index order, and each also leaves the backstack.
        for (i in pageCounts.indices) {
            resetPage(i)
        }
    }

    fun getPageCount(i: Int): Int {
        // Counts the base fragment, so an uncovered page reports 1, and an index outside the page
        // range throws.
        return pageCounts[i]
    }

    fun setListener(listener: BackstackListener) {
        this.listener = listener
    }

    fun setInterweave(interweave: Boolean) {
        this.interweave = interweave
    }

    /**
     * Interface used to listen to changes in the backstack as it is manipulated.
     *
     *
     * @see .setListener
     */
    interface BackstackListener {
        /**
         * Gets the fragment taken out by a back step or an untracked replace.
         */
        fun onFragmentRemoved(fragment: Fragment?)
        fun onFragmentAdded(fragment: Fragment?)
        fun onPageDeselected(page: Int)
        /**
         * Fired only from selectPage, for the page being left.
         */
        fun onFragmentShown(fragment: Fragment?)
        fun onPageSelected(page: Int)
    }

}
