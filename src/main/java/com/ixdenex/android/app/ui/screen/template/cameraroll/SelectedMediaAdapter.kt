/*
 * Shows a template's media slots in a RecyclerView list adapter. Each MediaUiModel is one slot
 * with a duration label and a focus border, plus either a Glide-loaded thumbnail with a delete
 * icon or an empty placeholder. Taps go to ActionListener: empty slots report their materialId,
 * and filled slots report removal through the delete icon. DiffUtil matches rows by materialId and
 * rebinds a row when the models are not equal.
 */
package com.ixdenex.android.app.ui.screen.template.cameraroll

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.ui.binding.SelectedTemplateMediaBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getContextColor
import com.ixdenex.android.app.ui.common.util.setOnClick
import com.ixdenex.android.app.ui.common.widgets.loadImage
import com.ixdenex.android.domain.entity.media.Media
import com.ixdenex.android.app.util.dpToPx
import ui.BaseViewHolder
import app.util2.DateUtils

class SelectedMediaAdapter(
    private val actionListener: ActionListener
) : ListAdapter<MediaUiModel, SelectedMediaAdapter.SelectedMediaViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows count as the same slot when their materialId matches, and they are redrawn only
         * when equals reports a difference. For example, flipping one slot's focus flag rebinds
         * just that row.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MediaUiModel>() {
            override fun areItemsTheSame(oldItem: MediaUiModel, newItem: MediaUiModel): Boolean {
                return oldItem.materialId == newItem.materialId
            }

            override fun areContentsTheSame(
                oldItem: MediaUiModel,
                newItem: MediaUiModel
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: SelectedMediaViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMediaViewHolder {
        val binding =
            SelectedTemplateMediaBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedMediaViewHolder(binding)
    }

    inner class SelectedMediaViewHolder constructor(private val binding: SelectedTemplateMediaBinding) :
        BaseViewHolder<MediaUiModel>(binding.root) {
        override fun bind(uiModel: MediaUiModel) {
            // slotDuration is converted to milliseconds before DateUtils.formatSeconds turns it
            // into the label text.
            binding.tvDuration.text = DateUtils.formatSeconds(uiModel.slotDuration.toMillis());
            val imgDelete = binding.imgDelete
            imgDelete.isVisible = uiModel.media != null
            // The focused slot gets a 2 dp border, converted to pixels, in the trimmer border
            // colour. Other slots get zero width, which also clears a border left on a recycled
            // holder.
            if (uiModel.currentlyFocus) {
                binding.mediaThumbnail.strokeWidth = binding.mediaThumbnail.context.dpToPx(2f).toFloat()
                binding.mediaThumbnail.strokeColor = ColorStateList.valueOf(
                    binding.mediaThumbnail.context.getContextColor(
                        R.color.music_trimmer_border_color
                    )
                )
            } else {
                binding.mediaThumbnail.strokeWidth = 0f
            }
            // The listener is set again on every bind. It only acts for empty slots, sending their
            // materialId, so taps on filled slots do nothing.
            binding.root.setOnClick {
                if (uiModel.media == null) {
                    actionListener?.onPlaceholderClick(uiModel.materialId)
                }
            }

            val media = uiModel.media
            // A shimmer runs while API-sourced media loads; any other source, or no media, hides
            // it at once.
            when (media?.source) {
                Media.Source.API -> binding.shimmer.showShimmer(true)
                else -> binding.shimmer.hideShimmer()
            }

            if (media != null) {
                binding.mediaThumbnail.loadImage(
                    media.animatedOrStaticPreviewUrl,
                    placeholder = R.drawable.ic_empty_template_media,
                    error = R.drawable.ic_empty_template_media,
                    requestListener = object : RequestListener<Drawable> {
                        // Both callbacks stop the shimmer and return false, so Glide still puts
                        // the error or loaded drawable on the view.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.shimmer.hideShimmer()
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            binding.shimmer.hideShimmer()
                            return false
                        }

                    }
                )
                imgDelete.setOnClick {
                    actionListener?.onRemove(uiModel)
                }
            } else {
                // Clears any image left by a reused holder before showing the empty-media
                // drawable.
                binding.mediaThumbnail.setImageBitmap(null)
                binding.mediaThumbnail.setImageResource(R.drawable.ic_empty_template_media)
            }
        }
    }

    /**
     * Receives delete taps on filled slots and taps on empty slots, which are identified by
     * materialId.
     */
    interface ActionListener {
        fun onRemove(mediaUiModel: MediaUiModel)
        fun onPlaceholderClick(materialId: String)
    }
}
