/*
 * Shows a grid of the user's drafts and turns taps on each row into callbacks that carry the
 * draft's id. The adapter builds four listener lambdas once and hands the same instances to every
 * view holder it creates. A holder wires its retry, dismiss and delete buttons to those lambdas
 * when it is created and passes the adapter position at click time. The adapter then looks up the
 * draft at that position and forwards its id. Binding switches a row between a failed-upload state
 * and a normal clickable state, then loads a thumbnail from the clip URI.
 */
package com.ixdenex.android.app.ui.screen.profile.draft

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.request.videoFrameMillis
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener as setOnSafeClickListener
import com.ixdenex.android.app.ui.common.widgets.makeGone
import com.ixdenex.android.app.ui.common.widgets.makeVisible
import com.ixdenex.android.app.util.withAdapterPosition as withSafeAdapterPosition
import app.ui.binding.UploadItemBinding
import logging.Logger
import app.draft.UserDraftUiModel
import app.storage.DefaultFileManager

/**
 * Each of the four constructor callbacks receives the id of the draft that was acted on.
 */
class UserDraftsGridAdapter constructor(
    private val onItemClicked: (String) -> Unit,
    private val onRetryClicked: (String) -> Unit,
    private val onDismissClicked: (String) -> Unit,
    private val onDeleteClicked: (String) -> Unit
) : ListAdapter<UserDraftUiModel, UserDraftsGridAdapter.UserDraftViewHolder>(
    callback
) {

    /**
     * The position is resolved to an id only when the click happens, so a row that has moved since
     * binding still reports the draft now shown there.
     */
    private val retryClickListener: (Int) -> Unit = {
        val id = getItem(it).id
        onRetryClicked(id)
    }

    private val dismissClickListener: (Int) -> Unit = {
        val id = getItem(it).id
        onDismissClicked(id)
    }

    private val deleteClickListener: (Int) -> Unit = {
        val id = getItem(it).id
        onDeleteClicked(id)
    }

    /**
     * Unlike the button listeners, this uses the model captured at bind time, so it sends that
     * model's id without looking up a position.
     */
    private val itemClickListener: (UserDraftUiModel) -> Unit = { data ->
        onItemClicked(data.id)
    }

    override fun onBindViewHolder(holder: UserDraftViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserDraftViewHolder {
        val binding = UploadItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserDraftViewHolder(binding, itemClickListener, retryClickListener, dismissClickListener, deleteClickListener)
    }

    inner class UserDraftViewHolder constructor(
        private val binding: UploadItemBinding,
        private val onItemClick: (UserDraftUiModel) -> Unit,
        private val onRetryClick: (Int) -> Unit,
        private val onDismissClick: (Int) -> Unit,
        private val onDeleteClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        private val fileManager = DefaultFileManager(itemView.context)

        /**
         * These listeners are set once per holder rather than in bind, so recycling a holder does
         * not add new listeners.
         */
        init {
            binding.iconActionRetry.setOnSafeClickListener {
                withSafeAdapterPosition { pos -> onRetryClick(pos) }
            }
            binding.iconActionDismiss.setOnSafeClickListener {
                withSafeAdapterPosition { pos -> onDismissClick(pos) }
            }
            binding.actionDelete.setOnSafeClickListener {
                withSafeAdapterPosition { pos -> onDeleteClick(pos) }
            }
        }

        fun bind(model: UserDraftUiModel) {
            binding.run {
                // A failed draft shows the failure panel, hides delete and clears the row click.
                // Any other draft hides the panel, shows delete and opens the draft when the row
                // is tapped.
                if (model.failedRecentUpload) {
                    panelUploadFail.makeVisible()
                    actionDelete.makeGone()
                    // A recycled holder may still carry the click listener of a previous item
                    itemView.setOnClickListener(null)
                } else {
                    panelUploadFail.makeGone()
                    itemView.setOnClickListener { onItemClick(model) }
                    actionDelete.makeVisible()
                }
                // videoFrameMillis asks Coil to decode the video frame at thumbnailStartTime
                // milliseconds, so a value of 1500 uses the frame 1.5 seconds into the clip.
                imageThumbnail.load(model.clipUri) {
                    Logger.e("Thumbnail start time = ${model.thumbnailStartTime}")
                    videoFrameMillis(model.thumbnailStartTime)
                }
            }
        }
    }

}
