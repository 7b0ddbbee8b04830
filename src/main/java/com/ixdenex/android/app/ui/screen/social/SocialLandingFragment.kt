/*
 * Hosts a two-page pager holding sign-up and login fragments, and shows a progress dialog until
 * the view model delivers a country value. The fragment observes the view model: a login event
 * leaves the screen through a back press, screen events switch pages, and the skip flag decides
 * whether the toolbar's back arrow works. The dialog is shown in setupViewPager before
 * subscribeObservers runs, so the country observer that dismisses it always follows the show.
 */
package com.ixdenex.android.app.ui.screen.social

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import analytics.Analytics
import com.ixdenex.android.app.ui.common.dialog.ProgressDialogManager
import com.ixdenex.android.app.ui.screen.social.login.LoginFragment
import com.ixdenex.android.app.ui.screen.social.signup.SignupFragment
import com.ixdenex.android.app.util.FragmentListPagerAdapter
import com.ixdenex.android.app.util.UserCountry
import com.ixdenex.android.component.metrics.Source
import app.ui.binding.SocialLandingBinding2
import app.event2.OneTimeEventObserver
import app.analytics.events.AuthEvent
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class SocialLandingFragment : Hilt_SocialLandingFragment<SocialLandingBinding2>() {
    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> SocialLandingBinding2
        get() = SocialLandingBinding2::inflate

    private val viewModel by viewModels<SocialLandingViewModel>()
    private val loadingDialog = ProgressDialogManager()
    /**
     * Lazily read from the hosting activity's intent; it is null when the extra is absent or is
     * not a Source, and it is handed unchanged to both child pages.
     */
    private val source: Source? by lazy {
        requireActivity().intent?.getParcelableExtra<Parcelable>("source") as? Source
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With ADJUST_NOTHING the keyboard covers the pager instead of resizing or panning the
        // window.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setupViewPager()
        subscribeObservers()
    }

    private fun setupViewPager() {
        loadingDialog.show(requireContext(), 30000L)

        // Pages are added in order, so sign-up is index 0 and login is index 1; the screen-event
        // mapping below depends on this order.
        val viewPagerAdapter = FragmentListPagerAdapter(this)
        // add fragments to view pager
        viewPagerAdapter.addFragment(SignupFragment().apply {
            arguments = bundleOf("source" to source)
        })
        viewPagerAdapter.addFragment(LoginFragment().apply {
            arguments = bundleOf("source" to source)
        })

        binding.viewPager.adapter = viewPagerAdapter
        // Swiping is off, so pages change only through the view model's screen events.
        binding.viewPager.isUserInputEnabled = false
    }

    private fun subscribeObservers() {

        // The view model posts this when the user is already logged in, so the screen closes at
        // once.
        viewModel.loginEvent.observe(viewLifecycleOwner, OneTimeEventObserver {
            requireActivity().onBackPressed()
        })

        viewModel.skipLoginAllowed.observe(viewLifecycleOwner, {
            onCanSkipLoginChanged(it)
        })

        viewModel.screenEvent.observe(viewLifecycleOwner, OneTimeEventObserver {
            // These indexes must match the order in which setupViewPager added the fragments.
            binding.viewPager.setCurrentItem(when (it) {
                AuthScreen.SIGN_UP -> 0
                AuthScreen.LOGIN -> 1
            })
        })

        viewModel.country.observe(viewLifecycleOwner, {
            onCountryChanged(it)
        })
    }

    private fun onCanSkipLoginChanged(canSkipLogin: Boolean) {
        if (canSkipLogin) {
            binding.toolbar.setNavigationOnClickListener { onNavigationBack(it) }
        } else {
            // Besides hiding the icon, the earlier back listener is replaced with a no-op so a
            // stale handler cannot fire.
            binding.toolbar.navigationIcon = null
            binding.toolbar.setNavigationOnClickListener(::ignoreClick)
        }
    }

    /**
     * Records the skip in analytics first, then closes the screen the same way a login does.
     */
    private fun onNavigationBack(view: View?) {
        // analytics
        Analytics.getEventTrackers().track(AuthEvent.SkipSignUpEvent)
        // action
        requireActivity().onBackPressed()
    }

    private fun ignoreClick(view: View?) {
        // do nothing
    }

    /**
     * Any delivered country dismisses the dialog, including the view model's initial value; the
     * country itself is not used here.
     */
    private fun onCountryChanged(country: UserCountry) {
        // dismiss loading
        loadingDialog.dismiss(requireContext())
    }
}
