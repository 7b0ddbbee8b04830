package com.ixdenex.android.app.ui.base.component.activity

import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.common.args.FragmentLauncher
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import app.navigation2.ActivityNavigator
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.navigation.NavigationListener

/**
 * Base of the presenter-driven activities: the presenter is created once in onCreate, gets the
 * activity's view contract ([getService]) attached while the activity is started, and follows
 * the activity's pause/stop/destroy.
 */
abstract class BaseIxdenexActivity<T : WeakRefViewPresenter<V>, V : BaseView> :
    BaseComponentActivity(), NavigationListener {

    protected lateinit var presenter: T
        private set

    /** Built on first use by [createNavigator]; screens open other screens through it. */
    val navigator: FragmentLauncher by lazy(LazyThreadSafetyMode.NONE) { createNavigator() }

    private var pendingDialog: ProgressDialog? = null

    abstract fun createPresenter(): T

    /** The view contract handed to the presenter. */
    abstract fun getService(): V

    /** By default other screens are opened as activities. */
    open fun createNavigator(): FragmentLauncher = ActivityNavigator(this)

    /** Called by the navigation host once its first destination is shown. */
    override fun onNavigationFinished() {
    }

    /** The fragment the user sees in the activity's container, if any. */
    protected open fun getCurrentFragment(): Fragment? =
        supportFragmentManager.primaryNavigationFragment
            ?: supportFragmentManager.fragments.lastOrNull { it.isVisible }

    /** Shows a non-cancelable progress dialog while feedback is being sent. */
    fun showFeedbackPending() {
        if (pendingDialog?.isShowing == true || isFinishing) return
        pendingDialog = ProgressDialog(this).apply {
            setMessage(getString(R.string.message_loading))
            setCancelable(false)
            show()
        }
    }

    fun hideFeedbackPending() {
        pendingDialog?.dismiss()
        pendingDialog = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(getService())
        presenter.onStart()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
        presenter.detachView()
    }

    override fun onDestroy() {
        hideFeedbackPending()
        super.onDestroy()
        presenter.onDestroy()
    }
}
