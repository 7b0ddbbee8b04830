/*
 * Lets the user pick one of three genders for an optional User received through navigation
 * arguments; back, continue and skip are all delegated to SetUserGenderPresenter. The presenter is
 * built from the source and user fields, so onPrepareView has to fill them first. The three gender
 * buttons act as mutually exclusive toggles. Each selection sends a Gender slug to the presenter
 * and a deselection sends null. Continue is enabled only while the tapped button ends up selected.
 */
package com.ixdenex.android.app.ui.screen.social.gender

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseNavFragment
import app.ui.annotation.ScreenLayout
import com.ixdenex.android.app.ui.common.widgets.hide
import com.ixdenex.android.app.ui.common.widgets.show
import com.ixdenex.android.databinding.FragmentPickGenderBinding
import com.ixdenex.android.domain.entity.social.user.Gender
import com.ixdenex.android.domain.entity.social.user.User
import viewbinding.viewBinding

@ScreenLayout(resourceLayout = R.layout.fragment_pick_gender)
class SetUserGenderFragment : BaseNavFragment<SetUserGenderPresenter, SetUserGenderView>(),
    SetUserGenderView {
    private val binding by viewBinding(FragmentPickGenderBinding::bind)
    private val args by navArgs<SetUserGenderFragmentArgs>()

    /**
     * Stays 2 unless a restored Bundle holds a "source" entry; this class only reads that key, in
     * onPrepareView.
     */
    private var source = 2
    /**
     * Nullable because it is copied straight from the navigation arguments and handed to the
     * presenter as is.
     */
    private var user: User? = null
    private var setUserGenderPresenter: SetUserGenderPresenter? = null

    override fun onPrepareView(savedInstanceState: Bundle?) {
        super.onPrepareView(savedInstanceState)
        // `user` always comes from the navigation arguments; `source` is replaced only when
        // recreating from saved state. The presenter takes whatever values these
        // fields hold when it is created.
        user = args.user
        savedInstanceState?.let {
            // When the key is absent, the current value of `source` is kept.
            source = it.getInt("source", source)
        }
    }

    override fun providePresenter(): SetUserGenderPresenter {
        return SetUserGenderPresenter(source, user, this).also {
            setUserGenderPresenter = it
        }
    }

    override fun provideInternalView(): SetUserGenderView {
        binding.apply {
            toolbar.setNavigationOnClickListener(this@SetUserGenderFragment::onBackClick)
            // Continue starts dimmed and disabled until a gender is selected.
            btContinue.alpha = 0.5f
            btContinue.isEnabled = false
            btContinue.setOnClickListener(this@SetUserGenderFragment::onContinueClick)
            btSkip.setOnClickListener(this@SetUserGenderFragment::onSkipClick)
            btGenderMale.setOnClickListener(this@SetUserGenderFragment::onMaleClick)
            btGenderFemale.setOnClickListener(this@SetUserGenderFragment::onFemaleClick)
            btGenderOthers.setOnClickListener(this@SetUserGenderFragment::onOthersClick)
        }
        return this
    }

    /**
     * Back is routed through the presenter rather than straight to the activity.
     */
    private fun onBackClick(v: View) {
        presenter.navigateBack()
    }

    private fun onContinueClick(v: View) {
        presenter.onContinueClicked()
    }

    private fun onSkipClick(v: View) {
        presenter.onSkipClicked()
    }

    /**
     * Tapping a selected Male clears it and sends null. Otherwise it selects Male, sends
     * Gender.MALE's slug and deselects Female and Others, keeping a single choice.
     */
    private fun onMaleClick(v: View) {
        binding.apply {
            if (btGenderMale.isSelected) {
                btGenderMale.isSelected = false
                iconGenderMale.hide()
                presenter.setGender(null)
            } else {
                btGenderMale.isSelected = true
                iconGenderMale.show()
                presenter.setGender(Gender.MALE.slug())

                btGenderFemale.isSelected = false
                btGenderOthers.isSelected = false
                iconGenderFemale.hide()
                iconGenderOthers.hide()
            }
            // v is btGenderMale, so Continue follows its new state: for example, a second tap on
            // Male disables Continue again.
            if (v.isSelected) {
                btContinue.alpha = 1f
                btContinue.isEnabled = true
            } else {
                btContinue.alpha = 0.5f
                btContinue.isEnabled = false
            }
        }
    }

    /**
     * Same toggle rule as Male: a repeat tap sends null, and a new selection sends Gender.FEMALE's
     * slug and clears Male and Others.
     */
    private fun onFemaleClick(v: View) {
        binding.apply {
            if (btGenderFemale.isSelected) {
                btGenderFemale.isSelected = false
                iconGenderFemale.hide()
                presenter.setGender(null)
            } else {
                btGenderFemale.isSelected = true
                iconGenderFemale.show()
                presenter.setGender(Gender.FEMALE.slug())

                btGenderMale.isSelected = false
                btGenderOthers.isSelected = false
                iconGenderMale.hide()
                iconGenderOthers.hide()
            }
            // Continue tracks Female's resulting selection, enabled and fully opaque only while it
            // is selected.
            if (v.isSelected) {
                btContinue.alpha = 1f
                btContinue.isEnabled = true
            } else {
                btContinue.alpha = 0.5f
                btContinue.isEnabled = false
            }
        }
    }

    /**
     * The Others button maps to Gender.UNKNOWN's slug; a repeat tap deselects it and sends null,
     * and selecting it clears Male and Female.
     */
    private fun onOthersClick(v: View) {
        binding.apply {
            if (btGenderOthers.isSelected) {
                btGenderOthers.isSelected = false
                iconGenderOthers.hide()
                presenter.setGender(null)
            } else {
                btGenderOthers.isSelected = true
                iconGenderOthers.show()
                presenter.setGender(Gender.UNKNOWN.slug())

                btGenderFemale.isSelected = false
                btGenderMale.isSelected = false
                iconGenderFemale.hide()
                iconGenderMale.hide()
            }
            // Continue is re-enabled only if Others ended up selected after this tap.
            if (v.isSelected) {
                btContinue.alpha = 1f
                btContinue.isEnabled = true
            } else {
                btContinue.alpha = 0.5f
                btContinue.isEnabled = false
            }
        }
    }
}
