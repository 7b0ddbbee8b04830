/*
 * Hosts the social flow in one fragment container and acts as its own SocialView. The navigator
 * getter lazily builds a single SingleBackstackNavigator over a SocialRepository, and
 * createPresenter passes it to SocialPresenter. createMvpView goes full screen and adds a
 * LoginFragment that carries request_id, and the first onResume marks that fragment visible.
 */
package com.ixdenex.android.app.ui.screen.social

import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import app.ui.annotation.ScreenLayout as ScreenInfo
import com.ixdenex.android.app.ui.common.listener.DialogListenerProvider
import com.ixdenex.android.app.ui.common.worker.Navigator
import com.ixdenex.android.app.ui.common.worker.SingleBackstackNavigator
import com.ixdenex.android.app.ui.screen.login.LoginFragment

@ScreenInfo(resourceLayout = R.layout.screen_fragment_holder)
class SocialMainActivity : BaseIxdenexActivity<SocialPresenter, SocialView>(), SocialView, DialogListenerProvider {
    /** Worker associated with the SocialMainActivity */
    private var worker: SingleBackstackNavigator? = null
    /** Social presenter */
    private lateinit var socialPresenter: SocialPresenter

    private var hasResumed = false

    override fun createPresenter(): SocialPresenter {
        socialPresenter = SocialPresenter(navigator)
        val listener = SocialPresenterListener()
        // Reading navigator for SocialPresenter already created worker, so it is non-null here.
        // This listener replaces the SocialWorkerListener that the getter set.
        worker?.listener = listener
        return socialPresenter
    }

    /**
     * Sets the fullscreen flag and adds the log-in page (LoginFragment); the base builds the view
     * once, after the layout is set.
     */
    override fun createMvpView(): SocialView {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A missing intent or missing extras gives -1. Bundle.getInt returns 0 when extras exist
        // but lack the request_id key.
        val requestId = intent?.extras?.getInt("request_id") ?: -1
        val bundle = Bundle().apply {
            putInt("request_id", requestId)
        }
        val fragment = LoginFragment().apply {
            arguments = bundle
        }
        // LoginFragment is added only when the container is empty. A fragment restored after
        // recreation is kept, and the newly built one is dropped.
        if (supportFragmentManager.findFragmentById(R.id.panel_fragment) == null) supportFragmentManager.beginTransaction().apply {
            add(R.id.panel_fragment, fragment)
            commit()
        }
        // Runs the commit at once, so the fragment is already in the container when
        // getPanelFragment or onResume looks for it.
        supportFragmentManager.executePendingTransactions()
        return this
    }

    override val navigator: Navigator
        get() {
            if (worker == null) {
                val dependency = SocialRepository(this)
                worker = SingleBackstackNavigator(this, dependency)
                worker?.listener = SocialWorkerListener(this)
            }
            // Non-null here because the block above assigns worker whenever it was null.
            return worker!!
        }

    override fun getPanelFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.panel_fragment)
    }

    // region Lifecycle methods
    override fun onResume() {
        super.onResume()

        // Only done on the first resume
        if (!hasResumed) {
            hasResumed = true
            supportFragmentManager.findFragmentById(R.id.panel_fragment)?.let {
                // Only an attached fragment gets the visibility hint, and an empty container is
                // skipped.
                if (it.isAdded) {
                    it.setUserVisibleHint(true)
                }
            }
        }
    }
    // endregion

    // region DialogListenerProvider methods
    override fun getDialogListener(): DialogInterface.OnClickListener? = getCurrentFragment() as? DialogInterface.OnClickListener
    // endregion
}
