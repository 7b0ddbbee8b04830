package com.ixdenex.android.app.ui.screen.social

import android.content.DialogInterface
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.activity.BaseIxdenexActivity
import app.ui.annotation.ScreenLayout as ScreenInfo
import com.ixdenex.android.app.ui.common.worker.Worker
import com.ixdenex.android.framework.service.navigation.core.FriendsRepository
import com.ixdenex.android.framework.ui.common.dialog.OnClickListenerProvider
import com.ixdenex.android.framework.ui.screen.social.SocialFragment

@ScreenInfo(resourceLayout = R.layout.screen_fragment_holder)
class SocialMainActivity : BaseIxdenexActivity<SocialPresenter, SocialView>(), SocialView, OnClickListenerProvider {
    /** Worker associated with the SocialMainActivity */
    private var worker: Worker? = null
    /** Social presenter */
    private lateinit var socialPresenter: SocialPresenter

    /**
     * Makes the fragment check in onResume run once per activity instance.
     */
    private var hasResumed = false

    override fun createPresenter(): SocialPresenter {
        // Reading navigator here creates worker, so the listener set below lands on that worker.
        // Keep this order.
        socialPresenter = SocialPresenter(navigator)
        val listener = SocialPresenterListener()
        worker?.setListener(listener)
        return socialPresenter
    }

    /**
     * Each read sets the fullscreen flag and builds a new SocialFragment and transaction, so this
     * should be read once.
     */
    override val view: SocialView
        get() {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // Bundle.getInt returns 0, not -1, when extras exist but lack the key. -1 appears only
            // without an intent or extras.
            val requestId = intent?.extras?.getInt("request_id") ?: -1
            val bundle = Bundle().apply {
                putInt("request_id", requestId)
            }
            val fragment = SocialFragment().apply {
                m(bundle)
            }
            supportFragmentManager.beginTransaction().apply {
                a(R.id.panel_fragment, fragment)
                b()
            }
            supportFragmentManager.b()
            return this
        }

    /**
     * Creates the worker on first access and returns that same worker afterwards.
     */
    override val navigator: FriendsRepository
        get() {
            if (worker == null) {
                val dependency = SocialRepository()
                worker = Worker(this, dependency)
                worker?.setListener(SocialWorkerListener(this))
            }
            return worker!!
        }

    /**
     * Null when nothing is attached to panel_fragment.
     */
    override fun getPanelFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.panel_fragment)
    }

    // region Lifecycle methods
    override fun onResume() {
        super.onResume()

        // Only done on the first resume
        if (!hasResumed) {
            hasResumed = true
            // If no fragment is attached yet, nothing happens, and hasResumed stays true, so this
            // is not retried later.
            supportFragmentManager.findFragmentById(R.id.panel_fragment)?.let {
                if (it.yc()) {
                    it.A(true)
                }
            }
        }
    }
    // endregion

    // region OnClickListenerProvider methods
    override val onClickListener: DialogInterface.OnClickListener? get() = currentFragment() as? DialogInterface.OnClickListener
    // endregion
}
