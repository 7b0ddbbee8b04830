/*
 * Shows the editor's clips as a horizontal strip and forwards taps, drags and the add button to
 * the screen's state managers. Construction builds the list, and `init()` must then supply the
 * dependencies. `init()` also starts two collectors that run while the lifecycle owner is STARTED.
 * The first submits each clip list and scrolls to the highlighted index. The second switches the
 * hint text and drag-to-reorder on or off, depending on whether a clip is being edited. Tap and
 * drag handlers go through `whenReady`, so input that arrives before `init()` is dropped.
 */
package com.ixdenex.android.app.ui.screen.editor.options.clips

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdenex.android.R
import com.ixdenex.android.app.data.util.getColorCompat as colorOf
import com.ixdenex.android.app.ui.common.util.setOnSingleClickListener
import com.ixdenex.android.app.ui.common.widgets.applyStyle
import com.ixdenex.android.app.ui.screen.camera.ClipDragCallback
import com.ixdenex.android.app.ui.screen.editor.manager.clips.ClipsUiStateManager
import com.ixdenex.android.app.ui.screen.editor.manager.editClip.EditClipUiStateManager
import com.ixdenex.android.app.util.ui.setItemAnimationEnabled
import com.ixdenex.android.app.util.ui.getLayoutInflater as inflaterOf
import com.ixdenex.android.editor.domainEditor.editClip.EditClipAction
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.ixdenex.android.app.ui.screen.editor.CoroutineConfig
import com.ixdenex.android.databinding.ClipListOptionBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import editor.toolbar.EditorTool

class ClipListOption @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : EditorOptionView(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * The init block at the bottom touches this first, so inflation and attachment to this view
     * happen during construction.
     */
    private val binding: ClipListOptionBinding by lazy(LazyThreadSafetyMode.NONE) {
        ClipListOptionBinding.inflate(this.inflaterOf(), this, true)
    }

    /**
     * All six are assigned together in `init()`; `whenReady` checks four of them before any tap or
     * drag handler reads them.
     */
    private lateinit var clipsUiStateManager: ClipsUiStateManager
    private lateinit var editClipManager: EditClipUiStateManager
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var exceptionHandler: CoroutineConfig
    private lateinit var navController: NavController
    private lateinit var scope: CoroutineScope

    /**
     * First touched by the init block, so the adapter exists before any clip list is submitted to
     * it.
     */
    private val clipListAdapter: ClipListAdapter by lazy {
        ClipListAdapter(
            object : ClipListAdapter.ClipActionListener {
                override fun onClipClicked(view: View, position: Int) {
                    // Stale or unset positions are ignored; with 3 items, positions -1 and 3 both
                    // return here.
                    if (position < 0 || position >= clipListAdapter.itemCount) {
                        return
                    }

                    whenReady {
                        // The selection is dispatched first; navigation happens only when the
                        // current route differs from the Clips route, so repeated taps don't stack
                        // the same destination.
                        lifecycleOwner.lifecycleScope.launch(exceptionHandler.context) {
                            editClipManager.trigger(
                                EditClipAction.Select(position)
                            )

                            // With no back stack entry this is null, which differs from the Clips
                            // route and so leads to navigation.
                            val currentRoute = navController.currentBackStackEntry?.destination?.route
                            if (currentRoute != EditorTool.Clips.route) {
                                navController.navigate(EditorTool.Clips.route)
                            }
                        }
                    }
                }
            }
        )
    }

    /**
     * -1 means no highlighted index has been scrolled to yet; only clip events change it, not
     * taps.
     */
    private var selectedPosition: Int = -1

    /**
     * The density ratio keeps its fraction: 480 dpi gives 480 / 160 = 3, so 24 px; 420 dpi gives
     * 2.625, so 21 px.
     */
    private val spacing: Int = (Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 8).toInt()

    // Runs the action only once init() has supplied the dependencies.
    private fun whenReady(action: () -> Unit) {
        // `scope` and `exceptionHandler` are not checked, but `init()` sets them in the same call
        // as these four.
        if (this::clipsUiStateManager.isInitialized
            && this::lifecycleOwner.isInitialized
            && this::editClipManager.isInitialized
            && this::navController.isInitialized
        ) action()
    }

    /**
     * The Balloon library records showings under the preference name, so with a show count of 1
     * the tooltip appears once rather than on every `init()`.
     */
    private fun showTooltip(lifecycleOwner: LifecycleOwner, dismissAction: () -> Unit) {
        val metrics = resources.displayMetrics
        // Arrow position as a fraction of the screen width in dp
        val marginPercent = 36f / (metrics.widthPixels / metrics.density)
        val tooltip = Balloon.Builder(context).apply {
            setTextResource(R.string.tap_to_add_clips)
            setTextColor(context.colorOf(R.color.black))
            setCornerRadius(5f)
            setBackgroundColor(context.colorOf(R.color.white))
            setPadding(8)
            setArrowSize(14)
            setLifecycleOwner(lifecycleOwner)
            setPreferenceName("tap-to-add-clips-tooltip")
            setShowCounts(1)
            setDismissWhenClicked(true)
            setOverlayColor(context.colorOf(R.color.overlay_dark))
            setBalloonAnimation(BalloonAnimation.FADE)
            setDismissWhenOverlayClicked(true)
            setArrowPosition(marginPercent)
            setOnBalloonClickListener { }
            // Dismissal, whether by a click on the balloon or on the overlay, runs the callback
            // passed to `init()`.
            setOnBalloonDismissListener(dismissAction)
        }.build()
        tooltip.showAsDropDown(binding.addClipsAnchor, 0, 0)
    }

    /**
     * Each call stores the dependencies and launches another pair of collectors, so a second call
     * would duplicate event handling.
     */
    fun init(
        clipsManager: ClipsUiStateManager,
        editClipManager: EditClipUiStateManager,
        lifecycleOwner: LifecycleOwner,
        exceptionHandler: CoroutineConfig,
        navController: NavController,
        scope: CoroutineScope,
        onBalloonDismissed: () -> Unit,
        onAddClips: () -> Unit
    ) {
        this.clipsUiStateManager = clipsManager
        this.editClipManager = editClipManager
        this.lifecycleOwner = lifecycleOwner
        this.exceptionHandler = exceptionHandler
        this.navController = navController
        this.scope = scope

        // Collection runs on Default and each update hops to Main. `repeatOnLifecycle` cancels the
        // collector below STARTED and restarts it on return.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                clipsManager.clipEvents().collect { clipEvent ->
                    launch(Dispatchers.Main) {
                        // The commit callback runs once the new list is in the adapter, so the
                        // highlighted index refers to an item that exists.
                        clipListAdapter.submitList(clipEvent.clipList) {
                            // Example: highlightedIndex 2 with selectedPosition -1 stores 2 and
                            // scrolls. A later event still at 2 does not scroll again, and a
                            // negative index changes nothing.
                            if (clipEvent.highlightedIndex >= 0 &&
                                selectedPosition != clipEvent.highlightedIndex
                            ) {
                                selectedPosition = clipEvent.highlightedIndex
                                // Posting runs the scroll later on the UI thread, after the
                                // current work has finished, rather than inside the commit
                                // callback.
                                binding.clipsRecyclerView.post {
                                    binding.clipsRecyclerView.smoothScrollToPosition(clipEvent.highlightedIndex)
                                }
                            }
                        }
                    }
                }
            }
        }

        lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                editClipManager.trimmingUiState.collect { state ->
                    launch(Dispatchers.Main) {
                        // With no clip being edited, dragging is detached by passing null. Once a
                        // clip is set, the helper attaches to the list and the hint changes.
                        if (state.clip == null) {
                            binding.hintText.setText(R.string.tap_to_edit_clips)
                            itemTouchHelper.attachToRecyclerView(null)
                        } else {
                            binding.hintText.setText(R.string.tap_to_reorder_clips)
                            itemTouchHelper.attachToRecyclerView(binding.clipsRecyclerView)
                        }
                    }
                }
            }
        }

        // Runs in the owner's lifecycle scope, so if that scope ends within the 100 ms wait, the
        // tooltip is never shown.
        lifecycleOwner.lifecycleScope.launch(exceptionHandler.context) {
            delay(100)
            showTooltip(lifecycleOwner, onBalloonDismissed)
        }

        binding.btnAddClips.setOnSingleClickListener {
            onAddClips()
        }
    }

    /**
     * Lazy, so it is built on the first edit state, after construction. A drag dispatches
     * EditClipAction.Drag with both positions. The second callback reselects the clip at the given
     * position.
     */
    private val itemTouchHelper: ItemTouchHelper by lazy {
        ItemTouchHelper(
            ClipDragCallback(
                clipListAdapter,
                { fromPosition, toPosition ->
                    whenReady {
                        // These run in the scope passed to `init()`, not the lifecycle scope the
                        // tap handler uses.
                        scope.launch {
                            editClipManager.trigger(EditClipAction.Drag(fromPosition, toPosition))
                        }
                    }
                },
                { position: Int ->
                    whenReady {
                        scope.launch {
                            editClipManager.trigger(EditClipAction.Select(position))
                        }
                    }
                }
            ) {}
        )
    }

    /**
     * Gives every item half the spacing on each side and none above or below. With 24 px, that is
     * 12 px per side, 24 px between neighbours and 12 px at both ends.
     */
    private class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildViewHolder(view).adapterPosition
            val itemCount = parent.adapter?.itemCount ?: 0
            outRect.top = 0
            outRect.bottom = 0
            if (position == 0) {
            } else if (position == itemCount - 1) {
            }
            outRect.right = space / 2
            outRect.left = space / 2
        }
    }

    /**
     * Property initializers and init blocks run in textual order, so `spacing`, declared above,
     * already holds its value here.
     */
    init {
        binding.clipsRecyclerView.adapter = clipListAdapter
        binding.clipsRecyclerView.setHasFixedSize(true)
        binding.clipsRecyclerView.setItemAnimationEnabled(false)
        // Horizontal and not reversed, so position 0 is at the start edge.
        binding.clipsRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.clipsRecyclerView.applyStyle()
        binding.clipsRecyclerView.addItemDecoration(SpaceItemDecoration(spacing))
    }
}
