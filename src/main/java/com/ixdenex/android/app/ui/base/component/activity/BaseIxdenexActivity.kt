package com.ixdenex.android.app.ui.base.component.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.common.args.FragmentLauncher
import app.mvp.BaseView
import app.mvp.WeakRefViewPresenter
import app.navigation2.ActivityNavigator
import app.ui.annotation.ScreenLayouts
import butterknife.ButterKnife
import com.ixdenex.android.R
import com.ixdenex.android.dvpc.core.MvpCore
import com.ixdenex.android.app.ui.common.widgets.share.UploadNotificationView
import dagger.hilt.internal.GeneratedComponentManagerHolder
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
    open val navigator: FragmentLauncher by lazy(LazyThreadSafetyMode.NONE) { createNavigator() }

    private var mvpView: MvpCore? = null

    private var pendingDialog: ProgressDialog? = null

    abstract fun createPresenter(): T

    /**
     * The view contract handed to the presenter; by default the one the older screens build in
     * [createMvpView].
     */
    @Suppress("UNCHECKED_CAST")
    open fun getService(): V = mvpView as V

    /** The older screens' form of [getService]: built once, after the layout is bound. */
    open fun createMvpView(): MvpCore? = null

    /** Called in onCreate, before the presenter is created, with the saved state (null on a first start). */
    protected open fun restoreState(savedInstanceState: Bundle?) {
    }

    /** By default other screens are opened as activities. */
    open fun createNavigator(): FragmentLauncher = ActivityNavigator(this)

    /** Runs a user action unless the screen is already finishing. */
    fun runAction(action: Runnable) {
        if (!isFinishing) action.run()
    }

    /** This screen as an analytics source: its declared name, else its class name. */
    open fun getSourceName(): String = ScreenLayouts.nameOf(javaClass) ?: javaClass.simpleName

    /** Called by the navigation host once its first destination is shown. */
    override fun onNavigationFinished() {
    }

    /** The fragment the user sees in the activity's container, if any. */
    open fun getCurrentFragment(): Fragment? =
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

    /**
     * The shared screen_fragment_holder also carries the current screens' upload banner, a Hilt
     * view that only a Hilt activity can inflate; a screen outside Hilt shows none (an empty frame
     * in its place).
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        if (this !is GeneratedComponentManagerHolder && name == UploadNotificationView::class.java.name) {
            return FrameLayout(context, attrs)
        }
        return super.onCreateView(parent, name, context, attrs)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Screens that declare their layout (ScreenLayout / LayoutResource) get it set and their
        // ButterKnife fields bound here.
        val layout = ScreenLayouts.layoutOf(javaClass)
        if (layout != 0) {
            setContentView(layout)
            ButterKnife.bind(this)
        }
        restoreState(savedInstanceState)
        presenter = createPresenter()
        mvpView = createMvpView()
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
