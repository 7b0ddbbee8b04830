/*
 * Shows a list of likes as rows with the liking user's display name, username, profile image and a
 * follow button. Rows come from lists submitted to the ListAdapter. DiffUtil treats objectId plus
 * username as a row's identity, and also compares follow state to decide whether a row must be
 * rebound. Each bind stores the like as a tag on every clickable view and forwards clicks to the
 * optional listener with that like's user. The button is hidden on the current user's own row, so
 * currentUser should be set before lists are submitted.
 */
package app.follow

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import app.ui.binding.ListItemRelativeUserBinding
import com.ixdenex.android.app.ui.common.widgets.loadProfileImage
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.ui.layoutInflater
import com.ixdenex.android.domain.entity.social.ixdenex.IxdenexLike
import com.ixdenex.android.domain.entity.social.user.User

class LikesAdapter : ListAdapter<IxdenexLike, LikesAdapter.LikeViewHolder>(
    object : DiffUtil.ItemCallback<IxdenexLike>() {
        /**
         * A change in isFollowing alone keeps the row's identity but triggers a rebind, which
         * swaps the button's style and label.
         */
        override fun areContentsTheSame(oldItem: IxdenexLike, newItem: IxdenexLike): Boolean =
            oldItem.objectId == newItem.objectId &&
                    oldItem.user.username == newItem.user.username &&
                    oldItem.user.isFollowing == newItem.user.isFollowing

        override fun areItemsTheSame(oldItem: IxdenexLike, newItem: IxdenexLike): Boolean =
            oldItem.objectId == newItem.objectId &&
                    oldItem.user.username == newItem.user.username
    }
) {

    // Read only during bind, so rows already on screen are not refreshed when this changes.
    var currentUser: User? = null

    // When null, every click is dropped silently, since each handler uses a safe call.
    var listener: UserActionListener? = null

    inner class LikeViewHolder(private val binding: ListItemRelativeUserBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: IxdenexLike) {
            // Falls back to the username when the display name is empty.
            binding.labelDisplayName.text = data.user.name.ifEmpty { data.user.username }
            binding.imageUserProfile.loadProfileImage(data.user.imageUrl)

            // Rows are recycled, so the button is made visible on every bind before the
            // current-user check may hide it again; without this, a row reused from the current
            // user's row would keep the button hidden.
            binding.actionUserButton.makeVisible()
            // Both branches set background, text and colour, so a recycled view keeps no style
            // from its previous item.
            if (data.user.isFollowing) {
                binding.actionUserButton.setBackgroundResource(R.drawable.bg_border_primary_button)
                binding.actionUserButton.setText(R.string.label_following_cap)
                binding.actionUserButton.setTextColor(binding.root.context.getContextColor(R.color.torch_red))
            } else {
                binding.actionUserButton.setBackgroundResource(R.drawable.bg_primary_button)
                binding.actionUserButton.setText(R.string.label_follow_cap)
                binding.actionUserButton.setTextColor(binding.root.context.getContextColor(R.color.white))
            }

            binding.labelUsername.text = data.user.username

            // The click lambda reads the like back from the view tag, so it uses whatever item the
            // latest bind stored on that view.
            binding.actionUserButton.setTag(R.id.tag_data, data)
            binding.actionUserButton.setOnClickListener {
                listener?.onFollowClicked(it, (it.getTag(R.id.tag_data) as IxdenexLike).user)
            }

            binding.labelUsername.setTag(R.id.tag_data, data)
            binding.labelUsername.setOnClickListener {
                listener?.onUsernameClicked(it, (it.getTag(R.id.tag_data) as IxdenexLike).user)
            }

            binding.labelDisplayName.setTag(R.id.tag_data, data)
            binding.labelDisplayName.setOnClickListener {
                listener?.onNameClicked(it, (it.getTag(R.id.tag_data) as IxdenexLike).user)
            }

            binding.imageUserProfile.setTag(R.id.tag_data, data)
            binding.imageUserProfile.setOnClickListener {
                listener?.onImageClicked(it, (it.getTag(R.id.tag_data) as IxdenexLike).user)
            }

            // A tap on the row outside the tagged child views reports onRowClicked with the same
            // user.
            itemView.setTag(R.id.tag_data, data)
            itemView.setOnClickListener {
                listener?.onRowClicked(it, (it.getTag(R.id.tag_data) as IxdenexLike).user)
            }

            // The button is hidden only when the current username is non-null and equals the
            // liker's; for example, current user "a" and a like by "a" hide it, while a null
            // currentUser leaves every button shown.
            currentUser?.let {
                if (it.username != null && it.username == data.user.username) {
                    binding.actionUserButton.makeGone()
                }
            }
        }
    }

    override fun onBindViewHolder(holder: LikeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // The layout is inflated with parent and attachToRoot false, so the parent's layout params
    // apply and RecyclerView attaches the row itself.
    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikeViewHolder =
        LikeViewHolder(ListItemRelativeUserBinding.inflate(parent.layoutInflater, parent, false))

    // Each callback receives the clicked view and the user of the like bound to that view.
    interface UserActionListener {
        fun onUsernameClicked(view: View, user: User)
        fun onImageClicked(view: View, user: User)
        fun onNameClicked(view: View, user: User)
        fun onRowClicked(view: View, user: User)
        fun onFollowClicked(view: View, user: User)
    }
}
