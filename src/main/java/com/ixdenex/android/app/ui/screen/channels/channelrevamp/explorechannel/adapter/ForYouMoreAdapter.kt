/*
 * Shows a list of explore channels, one card per item, and sends card taps and join taps to the
 * two constructor callbacks along with the adapter position. Items arrive through
 * ListAdapter.submitList and are diffed with exploreChannelIdDiffCallback. Each bind casts the
 * item to ExploreChannelData and hands it to the holder, which fills the image, title and category
 * views and picks a role badge. The constructor callbacks are wrapped in private lambdas that are
 * passed into every holder at creation.
 */
package com.ixdenex.android.app.ui.screen.channels.channelrevamp.explorechannel.adapter

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadImageWithColorPlaceholder
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.channels.ChannelRoles
import com.ixdenex.android.domain.entity.social.channels.ExploreChannel
import com.ixdenex.android.domain.entity.social.channels.ExploreChannelData
import app.ui.binding.ItemMyChannelCategoryBinding

class ForYouMoreAdapter(
    private val onItemClick: (String, Int) -> Unit,
    private val onJoinClick: (ExploreChannelData, Int) -> Unit
) : ListAdapter<ExploreChannel, ForYouMoreAdapter.ForYouMoreVHolder>(
    exploreChannelIdDiffCallback
) {

  /**
   * Both wrappers only forward to the constructor callbacks, so every holder calls the same
   * adapter-level handlers.
   */
  private val onItemClicked: (String, Int) -> Unit = { id, position -> onItemClick(id, position) }

  private val onJoinClicked: (ExploreChannelData, Int) -> Unit = { data, position -> onJoinClick(data, position) }

  override fun onBindViewHolder(holder: ForYouMoreVHolder, position: Int) {
    // Every submitted item must be an ExploreChannelData, or this cast throws a
    // ClassCastException.
    holder.bind(getItem(position) as ExploreChannelData, position)
  }

  // Fixed view type shared by all items of this adapter
  override fun getItemViewType(position: Int) = 9999

  /**
   * viewType is not checked, so every holder is inflated from the same category-card layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForYouMoreVHolder {
    val binding = ItemMyChannelCategoryBinding.inflate(parent.layoutInflater, parent, false)
    return ForYouMoreVHolder(binding, onItemClicked, onJoinClicked)
  }

  inner class ForYouMoreVHolder(
      private val binding: ItemMyChannelCategoryBinding,
      private val onItemClick: (String, Int) -> Unit,
      private val onJoinClick: (ExploreChannelData, Int) -> Unit
  ) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Every view and listener is set again on each bind, because recycled holders keep whatever
     * state the previous item left on them.
     */
    fun bind(item: ExploreChannelData, position: Int) {
      (binding.container.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 4, 4, 0)

      binding.imgChannel.loadImageWithColorPlaceholder(item.imgUrl)
      binding.tvTitle.text = item.title
      binding.tvCategory.text = item.category
      // An empty category hides the label. Otherwise the label is shown again, in case a recycled
      // holder had hidden it.
      if (item.category.isEmpty()) {
        binding.tvCategory.makeGone()
      } else {
        binding.tvCategory.makeVisible()
      }
      binding.imgControl.makeGone()

      // The badge listener is cleared first, so creator and collaborator cards never keep a join
      // listener left by an earlier item.
      binding.imgBadgeRole.setOnClickListener(null)
      binding.imgBadgeRole.isClickable = false
      // The role string is compared with each enum tag. Any value that matches neither tag falls
      // to the join badge branch.
      when (item.role) {
        ChannelRoles.CREATOR.tag -> {
          binding.imgBadgeRole.setImageDrawable(
              ContextCompat.getDrawable(binding.root.context, R.drawable.badge_channel_owner)
          )
          (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
        }
        ChannelRoles.COLLABORATOR.tag -> {
          binding.imgBadgeRole.setImageDrawable(
              ContextCompat.getDrawable(binding.root.context, R.drawable.ic_channel_collab_badge)
          )
          (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(8, 8, 8, 8)
        }
        else -> {
          // For other roles the badge shows membership: a tick when joined, a plus when not.
          when (item.isJoined) {
            true -> binding.imgBadgeRole.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_tick)
            )
            false -> binding.imgBadgeRole.setImageDrawable(
                ContextCompat.getDrawable(binding.root.context, R.drawable.ic_plus)
            )
          }
          (binding.imgBadgeRole.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
          // Only this branch makes the badge clickable. The position passed is the one from this
          // bind.
          binding.imgBadgeRole.setOnClick { onJoinClick(item, position) }
        }
      }
      binding.root.setOnClick { onItemClick(item.id, position) }
    }
  }

  companion object
}
