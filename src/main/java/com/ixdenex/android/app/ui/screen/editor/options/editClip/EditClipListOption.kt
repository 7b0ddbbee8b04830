/*
 * Shows the clips being edited as a horizontal list with overscroll turned off, where users tap a
 * clip to select it or drag it to reorder. Both the adapter's click listener and the drag helper
 * turn gestures into EditClipAction values (Select or Drag). They send these to the
 * EditClipUiStateManager on a coroutine launched in the supplied scope. Nothing is sent until init
 * has handed in the lifecycle owner, manager and scope. The list layout is set up once, in the
 * constructor's init block.
 */
package com.ixdenex.android.app.ui.screen.editor.options.editClip

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.ui.common.widgets.disableOverScroll
import com.ixdenex.android.app.ui.screen.camera.ClipDragCallback
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.ui.screen.editor.options.clips.ClipListAdapter
import com.ixdenex.android.app.util.ui.getLayoutInflater as inflaterOf
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import com.ixdenex.android.databinding.ClipListOptionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.LazyThreadSafetyMode

class EditClipListOption(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BaseEditOption(context, attrs, defStyleAttr) {
    /**
     * Inflated on first access, which happens in the init block below; attaching to this view
     * makes the inflated layout its child. NONE skips locking, so it must only be touched from one
     * thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ClipListOptionBinding.inflate(this.inflaterOf(), this, true)
    }
    private var lastPosition = -1
    private var lifecycleOwner: LifecycleOwner? = null

    private lateinit var scope: CoroutineScope
    private lateinit var editClipManager: EditClipUiStateManager


    /**
     * The click listener reads clipListAdapter again, which works because clicks can only arrive
     * after this lazy block has returned and stored the adapter.
     */
    private val clipListAdapter by lazy {
        val indeterminateItemTints = intArrayOf(
            R.color.ixdenex_red
        )
        val adapter = ClipListAdapter(object : ClipListAdapter.ClipActionListener {
            override fun onClipClicked(view: View, position: Int) {
                // Ignores positions outside 0 until itemCount, so no Select is sent for an index
                // the list does not hold.
                if (position < 0 || position >= clipListAdapter.itemCount) {
                    return
                }
                onReady {
                    scope.launch {
                        editClipManager.trigger(EditClipAction.Select(index = position))
                    }
                }
            }
        }, indeterminateItemTints)
        adapter
    }

    /**
     * Runs operation only when lifecycleOwner, editClipManager and scope are all set. The
     * isInitialized checks keep the lateinit reads from throwing before init is called.
     */
    private fun onReady(operation: () -> Unit) {
        if (lifecycleOwner != null && ::editClipManager.isInitialized && ::scope.isInitialized) {
            operation.invoke()
        }
    }

    // Hands in what clip taps and drags act through; until then they are dropped.
    fun init(lifecycleOwner: LifecycleOwner, editClipManager: EditClipUiStateManager, scope: CoroutineScope) {
        this.lifecycleOwner = lifecycleOwner
        this.editClipManager = editClipManager
        this.scope = scope
    }

    /**
     * Integer division truncates the density factor before scaling: densityDpi 480 gives 3 * 8 =
     * 24 px, while 240 gives 1 * 8 = 8 px. It is declared above the init block because property
     * initializers run in order, so it is already set when the decoration is built there.
     */
    private val spacing: Int = (Resources.getSystem().displayMetrics.densityDpi / 160) * 8
    /**
     * A drag move reports Drag(fromPos, toPos), and the second callback reports Select(position).
     * Each goes through onReady, just like taps.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(
            ClipDragCallback(
                clipListAdapter,
                { fromPos, toPos ->
                    onReady {
                        scope.launch {
                        editClipManager.trigger(
                                EditClipAction.Drag(fromPos, toPos)
                            )

                        }
                    }
                },
                { position ->
                    onReady {
                        scope.launch {
                            editClipManager.trigger(EditClipAction.Select(position))
                        }
                    }
                }) {}
        )
    }

    init {
        binding.tvInstruction.setText(R.string.tap_to_reorder_clips)
        val rv = binding.recyclerView
        rv.adapter = clipListAdapter
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rv.disableOverScroll()
        rv.addItemDecoration(SpacingItemDecoration(spacing))
        itemTouchHelper.attachToRecyclerView(rv)
    }

    private class SpacingItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val pos: Int = parent.getChildViewHolder(view).adapterPosition
            val itemCount = parent.adapter?.itemCount ?: 0

            // Every item gets half of the spacing on each horizontal side, none vertically
            outRect.top = 0
            outRect.bottom = 0
            // With space 24, each item gets 12 px per side. Neighbouring items therefore sit 24 px
            // apart, and the first and last items sit 12 px from the list edges.
            outRect.right = space / 2
            outRect.left = space / 2
        }
    }
}
