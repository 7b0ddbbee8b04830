/*
 * Shows a prompt for joining a channel. The title, description and button text come from the
 * navigation arguments, and each one falls back to a string resource when it is null. A tap on
 * join asks the view model to join the channel. The states the view model emits then drive a
 * loading dialog. On success the fragment publishes the updated membership and pops back. On an
 * authentication failure it opens the social landing flow, and on any other failure it shows a
 * toast.
 */
package com.ixdenex.android.app.ui.screen.channels.main.join.member

import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.ui.binding.JoinChannelBinding
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.showToast
import com.ixdenex.android.app.ui.screen.navigation.doWithNavController
import com.ixdenex.android.domain.error.AuthenticationFailException
import com.ixdenex.android.mvvm.Fail
import com.ixdenex.android.mvvm.Loading
import com.ixdenex.android.mvvm.Success
import com.ixdenex.android.mvvm.ViewState
import app.event2.postEvent
import social.nav.SocialNavigator

@AndroidEntryPoint(BaseMVVMFragment::class)
class BecomeChannelMemberFragment : Hilt_BecomeChannelMemberFragment<JoinChannelBinding>() {
    private val args: BecomeChannelMemberFragmentArgs by navArgs()

    /**
     * Each lazy value reads the navigation arguments once, on first access, and keeps that value
     * for the rest of the fragment's life.
     */
    private val channelId by lazy { args.channelId }
    private val source by lazy { args.source }
    private val title by lazy { args.title }
    private val message by lazy { args.message }
    private val buttonLabel by lazy { args.buttonLabel }

    private val viewModel by viewModels<BecomeChannelMemberViewModel>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> JoinChannelBinding
        get() = JoinChannelBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The text setters run only when the base class returns a view. For example, a null title
        // shows R.string.title_be_a_member.
        return super.onCreateView(inflater, container, savedInstanceState)?.apply {
            setMemberOnlyTitle(title ?: getString(R.string.title_be_a_member))
            setMemberOnlyDescription(message ?: getString(R.string.message_be_a_member))
            setJoinButtonText(
                buttonLabel
                    ?: getString(R.string.label_join_channel)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnJoinChannel.setOnClickListener(::onJoinClick)
        binding.toolbar.setNavigationOnClickListener(::onBackClick)

        // Because the observer is tied to viewLifecycleOwner, states stop arriving once the view
        // is destroyed.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner, ::observeViewState)
    }

    private fun observeViewState(state: ViewState<CarouselAction>) {
        when (state) {
            is Loading -> displayLoadingDialog()
            is Success -> {
                // Both terminal states dismiss the dialog before doing anything else.
                dismissProgressDialog()
                // Publish the updated membership so other screens see the new role
                ChannelMembershipLiveData.postEvent(
                    state.value.membership.copy(role = "member")
                )
                // The membership event is posted before this pop, so it goes out while the
                // fragment is still on the back stack.
                doWithNavController { navController -> navController.popBackStack() }
            }
            is Fail -> {
                dismissProgressDialog()
                // Only this exact error value leads to the auth prompt. Every other error shows
                // the generic local error toast.
                if (state.error == AuthenticationFailException) {
                    showAuthPrompt()
                } else {
                    requireContext().showToast(getString(R.string.message_error_local))
                }
            }
            else -> Unit
        }
    }

    private fun View.setJoinButtonText(text: String) {
        findViewById<TextView>(R.id.btn_join_channel).text = text
    }

    private fun View.setMemberOnlyDescription(string: String) {
        findViewById<TextView>(R.id.tv_member_only_desc).text = string
    }

    private fun View.setMemberOnlyTitle(string: String) {
        findViewById<TextView>(R.id.tv_member_only).text = string
    }

    private fun onJoinClick(view: View) {
        // The result of the join comes back through viewStateLiveData, not as a return value.
        viewModel.joinChannel(source, channelId)
    }

    private fun onBackClick(view: View) {
        doWithNavController {
            it.popBackStack()
        }
    }

    private fun showAuthPrompt() {
        SocialNavigator.openSocialLandingFromFragment(this)
    }
}
