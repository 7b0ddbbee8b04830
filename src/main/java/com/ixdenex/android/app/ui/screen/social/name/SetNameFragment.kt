/*
 * Screen where the user types a username. Each edit goes to SetNameViewModel, whose isNameValid
 * value switches the Next button, and a tap on Next submits. The view model's Completed event
 * navigates on with the updated user. onViewCreated passes the navigation-argument user to the
 * view model before wiring listeners, so a submit from Next finds the user already set.
 */
package com.ixdenex.android.app.ui.screen.social.name

import app.event2.OneTimeEventObserver as EventObserver
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.databinding.FragmentPickNameBinding

class SetNameFragment : BaseMVVMFragment<FragmentPickNameBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPickNameBinding get() {
        return FragmentPickNameBinding::inflate
    }

    private val args: SetNameFragmentArgs by navArgs()

    private val viewModel: SetNameViewModel by viewModels()

    private fun setupListeners() {
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding.buttonNext.setOnClickListener { viewModel.submit() }
        binding.fieldUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Every edit replaces the stored name, so submit uses the text as it was at the
                // last change.
                viewModel.setName(s.toString())
            }
        })
    }

    private fun observeViewModel() {
        // The mapped value emits nothing until the first edit, so until then the button keeps the
        // state set in its layout.
        viewModel.isNameValid.observe(viewLifecycleOwner) {
            binding.buttonNext.isEnabled = it
        }
        // Observers are tied to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.uiEvents.observe(viewLifecycleOwner, EventObserver {
            when (it) {
                is SetNameEvent.Completed -> {
                    findNavController().navigate(SetNameFragmentDirections.toNext(it.user))
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setUser(args.user)
        setupListeners()
        observeViewModel()
    }
}
