/*
 * Rebuilds its children on every change to the view model's clip list, one centre-cropped
 * ImageView per clip, with that Clip kept as the view's tag. Selection is shown by matching each
 * child's tagged clip id against the selected clip. A tap is reported to whichever fragment holds
 * the view, looked up at tap time. setObserveSelectedClip only matters if it is set before the
 * attach callback in setViewModel runs, and that callback runs at once when the view is already
 * attached.
 */
package com.ixdenex.android.app.ui.screen.camera.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.core.view.doOnAttach
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.bumptech.glide.Glide
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.screen.camera.EditorViewModel
import com.ixdenex.android.domain.entity.editor.Clip

/**
 * A row of the editor's clips, one thumbnail each. A tap tells the fragment that holds the view
 * (when it is an [OnClipSelectedListener]) which clip was picked.
 */
class ClipListView : LinearLayout {

    interface OnClipSelectedListener {
        fun onClipSelected(index: Int, clip: Clip?)
        fun onClipTapped(clip: Clip?)
    }

    private var observeSelectedClip = false

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /** With true, the selected clip's thumbnail shows as selected. */
    fun setObserveSelectedClip(observe: Boolean) {
        observeSelectedClip = observe
    }

    /** Shows [viewModel]'s clips, for as long as the view's lifecycle owner lives. */
    fun setViewModel(viewModel: EditorViewModel) {
        doOnAttach { view ->
            val owner = view.findViewTreeLifecycleOwner() ?: return@doOnAttach
            // A null list shows as empty, and the selected clip is read once per rebuild.
            viewModel.clips.observe(owner) { clips -> showClips(clips.orEmpty(), viewModel.selectedClip.value) }
            if (observeSelectedClip) {
                viewModel.selectedClip.observe(owner) { selected -> markSelected(selected) }
            }
        }
    }

    private fun showClips(clips: List<Clip>, selected: Clip?) {
        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.size_40dp)
        clips.forEachIndexed { index, clip ->
            addView(ImageView(context).apply {
                tag = clip
                layoutParams = LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // index is fixed when the row is built and matches the clip's position in the list
                // that built it.
                setOnClickListener { listener()?.onClipSelected(index, clip) }
                Glide.with(this).load(clip.localSanitizedCopyOrStandardUrl).into(this)
            })
        }
        markSelected(selected)
    }

    private fun markSelected(selected: Clip?) {
        // A child is marked selected when its tagged clip's id equals the selected clip's id; with
        // no selection, every child whose clip id is non-null is cleared.
        children.forEach { it.isSelected = (it.tag as? Clip)?.id == selected?.id }
    }

    /**
     * findFragment throws when the view is not inside a fragment, and runCatching turns that into
     * null. A fragment that does not implement the interface also gives null, so in both cases the
     * tap is dropped.
     */
    private fun listener(): OnClipSelectedListener? =
        runCatching { findFragment<Fragment>() }.getOrNull() as? OnClipSelectedListener
}
