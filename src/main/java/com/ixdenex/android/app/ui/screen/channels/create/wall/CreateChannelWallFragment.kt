/*
 * Shows an entry screen whose create-channel button and toolbar up button share one debounced
 * click listener. The listener tells the two views apart by the CreateChannelType stored in each
 * view's tag. It then either navigates to channel creation or leaves the screen.
 */
package com.ixdenex.android.app.ui.screen.channels.create.wall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.base.component.fragment.BaseMVVMFragment
import com.ixdenex.android.app.ui.common.util.DebouncedClickListener
import com.ixdenex.android.app.ui.screen.navigation.navigateUpOrFinish
import app.ui.binding.CreateChannelWallBinding

class CreateChannelWallFragment : BaseMVVMFragment<CreateChannelWallBinding>() {
    override val bindingInflater: (layoutInflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> CreateChannelWallBinding
        get() = CreateChannelWallBinding::inflate

    private fun bindActions() {
        binding.apply {
            val singleClickListener = DebouncedClickListener {
                // A safe cast leaves type null for an untagged view, and any value other than
                // CREATE_CHANNEL, null included, falls to the up-navigation branch.
                val type = it.tag as? CreateChannelType
                if (type == CreateChannelType.CREATE_CHANNEL) {
                    findNavController().navigate(R.id.action_create_channel_wall_to_create_channel)
                } else {
                    navigateUpOrFinish()
                }
            }
            // One listener instance serves both views, so the tag is the only thing that separates
            // the two actions.
            btnCreateChannel.setOnClickListener(singleClickListener)
            toolbar.setNavigationOnClickListener(singleClickListener)
        }
    }

    private fun bindTags() {
        binding.apply {
            btnCreateChannel.tag = CreateChannelType.CREATE_CHANNEL
            toolbar.tag = CreateChannelType.TOOLBAR
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tags are set here, while the binding exists, before any click can reach the listener
        // that reads them.
        bindTags()
        bindActions()
    }
}
