package com.ixdenex.android.app.ui.screen.social

import androidx.fragment.app.Fragment
import com.ixdenex.android.dvpc.core.MvpCore

/**
 * The older social host (SocialMainActivity, SocialActivity) as its presenter sees it.
 */
interface SocialView : MvpCore {
    /** The page shown in the host's panel, or null when none is attached. */
    fun getPanelFragment(): Fragment?
}
