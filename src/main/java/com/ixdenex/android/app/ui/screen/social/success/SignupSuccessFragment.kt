/*
 * Shows the signup success screen. The base fragment inflates the view binding, and the proceed
 * button navigates to the set-username destination. Back closes the whole activity instead of
 * returning to the previous screen.
 */
package com.ixdenex.android.app.ui.screen.social.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.databinding.FragmentSignupSuccessBinding
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseMVVMFragment::class)
class SignupSuccessFragment : Hilt_SignupSuccessFragment<FragmentSignupSuccessBinding>() {
    private val viewModel: SignupSuccessViewModel by viewModels()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSignupSuccessBinding
        get() = FragmentSignupSuccessBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This needs a navigation graph that defines the action ID returned by
        // SignupSuccessFragmentDirections for this destination.
        binding.actionProceed.setOnClick { findNavController().navigate(SignupSuccessFragmentDirections.actionSignupSuccessToSetUsername()) }

        // Binding the callback to viewLifecycleOwner removes it when the view is destroyed.
        // Finishing the activity means Back never returns to earlier screens in this activity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            requireActivity().finish()
        }
    }
}
