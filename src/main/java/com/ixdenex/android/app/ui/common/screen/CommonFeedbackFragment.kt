/*
 * Lets the user type feedback, shows the typed length against 500, and sends the text through
 * CommonFeedbackViewModel. onViewCreated sets the count label, wires the listeners, then
 * subscribes to the view model's events. Tapping the done label shows a loading dialog and calls
 * sendFeedback. The resulting CommonFeedbackState event hides the dialog and then either shows the
 * error or pops the back stack.
 */
package com.ixdenex.android.app.ui.common.screen

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import app.event2.OneTimeEventObserver
import com.ixdenex.android.databinding.ScreenCommonFeedbackBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick as setClickListener
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.mvvm.showError

@AndroidEntryPoint(CommonFeedbackBaseFragment::class)
class CommonFeedbackFragment : Hilt_CommonFeedbackFragment<ScreenCommonFeedbackBinding>() {
    private val viewModel by viewModels<CommonFeedbackViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ScreenCommonFeedbackBinding =
        ScreenCommonFeedbackBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the initial count here because afterTextChanged only runs once the text is edited.
        resetCharacterCount()
        actions()
        subscribeObservers()
    }

    private fun actions() {
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick)

        binding.feedbackField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Formats the current length together with the fixed 500 through value_fraction;
                // the limit is only displayed, and a null Editable passes a null length.
                binding.characterLimitLabel.text = getString(R.string.value_fraction, s?.length, 500)
                // The done label is visible only while the text has at least one character, so
                // deleting the last character hides it again; text made only of whitespace still
                // counts.
                if ((s?.length ?: 0) >= 1)
                    binding.labelActionDone.makeVisible()
                else
                    binding.labelActionDone.makeGone()
            }

        })

        binding.labelActionDone.setClickListener {
            // The dialog opened here is closed only by the FeedbackFail or FeedbackSent branches
            // in subscribeObservers.
            displayLoadingDialog()
            viewModel.sendFeedback(binding.feedbackField.text.toString())
        }
    }

    private fun onNavigationClick(view: View) {
        doWithNavController { navController -> navController.popBackStack() }
    }

    private fun resetCharacterCount() {
        binding.characterLimitLabel.text = getString(R.string.value_fraction, 0, 500)
    }

    private fun subscribeObservers() {
        // Observing with viewLifecycleOwner ties the subscription to the view's lifecycle rather
        // than the fragment's.
        viewModel.uiEvents.observe(viewLifecycleOwner, OneTimeEventObserver {
            when (it) {
                is CommonFeedbackState.FeedbackFail -> {
                    hideLoading()
                    showError(it.error)
                }
                CommonFeedbackState.FeedbackSent -> {
                    hideLoading()
                    doWithNavController { navController -> navController.popBackStack() }
                }
            }
        })
    }
}
