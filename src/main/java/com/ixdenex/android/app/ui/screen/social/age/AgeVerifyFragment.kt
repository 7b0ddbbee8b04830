/*
 * Shows a yes/no age question for a User taken from the fragment arguments and hands the chosen
 * answer to AgeVerifyPresenter. onPrepareView must read that User before providePresenter builds
 * the presenter from it. provideInternalView then wires the buttons. The two answer buttons work
 * as mutually exclusive toggles, and Continue is enabled only while one of them is selected. The
 * presenter decides when to call showInvalidAge, and activity results with two specific result
 * codes are forwarded back to it.
 */
package com.ixdenex.android.app.ui.screen.social.age

import android.content.Intent
import app.common.args.RequestArgs
import android.os.Bundle
import android.view.View
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.app.ui.common.dialog.showCommonDialog
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.databinding.FragmentVerifyAgeBinding
import com.ixdenex.android.domain.entity.social.user.User
import viewbinding.viewBinding

@ScreenLayout(resourceLayout = R.layout.fragment_verify_age)
class AgeVerifyFragment : BaseNavFragment<AgeVerifyPresenter, AgeVerifyView>(), AgeVerifyView {
    private val binding by viewBinding(FragmentVerifyAgeBinding::bind)

    private lateinit var user: User

    override fun onPrepareView(savedInstanceState: Bundle?) {
        super.onPrepareView(savedInstanceState)
        // the user being set up, handed on as the other steps get it
        user = requireArguments().getSerializable("user") as User
    }

    override fun onUserLoaded(user: User) {
    }

    /**
     * Any dismissal, not only the OK button, finishes the whole hosting activity and so ends the
     * flow.
     */
    override fun showInvalidAge() {
        parentFragmentManager.showCommonDialog {
            setTitle(getString(R.string.label_sorry))
            setMessage(getString(R.string.message_age_verification))
            setPositiveButton(getString(R.string.label_okay))
            setOnDismissListener {
                requireActivity().finish()
            }
        }
    }

    override fun providePresenter(): AgeVerifyPresenter {
        // `user` is assigned in onPrepareView, which runs first.
        return AgeVerifyPresenter(user, this)
    }

    override fun provideInternalView(): AgeVerifyView {
        binding.apply {
            toolbar.setNavigationOnClickListener(this@AgeVerifyFragment::onBackClick)
            // Continue starts dimmed to half opacity and disabled until an answer is selected.
            btContinue.alpha = 0.5f
            btContinue.isEnabled = false
            btContinue.setOnClickListener(this@AgeVerifyFragment::onContinueClick)
            btAnswerYes.setOnClickListener(this@AgeVerifyFragment::onYesAnswerClick)
            btAnswerNo.setOnClickListener(this@AgeVerifyFragment::onNoAnswerClick)
        }
        return this
    }

    /**
     * Yes toggles: a second tap deselects it and reports false, while selecting it reports true
     * and clears No, so at most one answer is ever selected.
     */
    private fun onYesAnswerClick(v: View) = with(binding) {
        if (btAnswerYes.isSelected) {
            btAnswerYes.isSelected = false
            iconAnswerYes.hide()
            presenter.setAnswer(false)
        } else {
            btAnswerYes.isSelected = true
            iconAnswerYes.show()
            presenter.setAnswer(true)

            btAnswerNo.isSelected = false
            iconAnswerNo.hide()
        }
        // v is btAnswerYes here, so this reads its new state; for example, tapping an already
        // selected Yes leaves it unselected and disables Continue again.
        if (v.isSelected) {
            btContinue.alpha = 1f
            btContinue.isEnabled = true
        } else {
            btContinue.alpha = 0.5f
            btContinue.isEnabled = false
        }
    }

    /**
     * Unlike Yes, No reports false both when selected and when deselected, so only the Continue
     * state differs between the two cases.
     */
    private fun onNoAnswerClick(v: View) = with(binding) {
        if (btAnswerNo.isSelected) {
            btAnswerNo.isSelected = false
            iconAnswerNo.hide()
        } else {
            btAnswerNo.isSelected = true
            iconAnswerNo.show()

            btAnswerYes.isSelected = false
            iconAnswerYes.hide()
        }
        presenter.setAnswer(false)

        if (v.isSelected) {
            btContinue.alpha = 1f
            btContinue.isEnabled = true
        } else {
            btContinue.alpha = 0.5f
            btContinue.isEnabled = false
        }
    }

    private fun onBackClick(v: View) {
        requireActivity().onBackPressed()
    }

    private fun onContinueClick(v: View) {
        presenter.onContinueClicked()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only result codes 1024 and 1025 are passed on, wrapped as RequestArgs with the code as
        // result id; requestCode and data are not read.
        if (resultCode == 1024 || resultCode == 1025) {
            presenter.handleActivityResult(RequestArgs.Builder().withResultId(resultCode).build())
        }
    }
}
